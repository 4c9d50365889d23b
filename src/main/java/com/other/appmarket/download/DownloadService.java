/*
 * Downloads over HttpURLConnection on a new thread per task, using a shared set of running keys as
 * the only control. executeAdvanceDownloadTask claims the key, and the worker keeps retrying and
 * copying data only while the key stays in the set. stopDownload removes the key, which ends the
 * copy loop at its next block and stops further attempts. The worker always removes the key when
 * it ends, so the same key can be started again afterwards.
 */
package com.other.appmarket.download;

import android.content.Context;

import com.jh.exception.JHException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 进程内的HTTP下载, 失败时重试
 */
public class DownloadService {
	private static DownloadService instance;
	private final Set<String> running = new HashSet<String>();

	public static synchronized DownloadService getInstance() {
		if (instance == null) {
			instance = new DownloadService();
		}
		return instance;
	}

	/**
	 * 包装调用者的监听
	 */
	public static class NotifyListener implements DownloadListener {
		private final DownloadListener listener;

		/**
		 * The context is not kept; only the wrapped listener is used, and it may be null.
		 */
		public NotifyListener(Context context, DownloadListener listener) {
			this.listener = listener;
		}

		@Override
		public void failed(String url, Exception e) {
			if (listener != null) {
				listener.failed(url, e);
			}
		}
	}

	public boolean isDownLoadingByGuid(String key) {
		synchronized (running) {
			return running.contains(key);
		}
	}

	/**
	 * 停止后, 正在进行的下载在读下一块数据时结束
	 */
	public void stopDownload(String key) {
		synchronized (running) {
			running.remove(key);
		}
	}

	/**
	 * @param omitTrans 下载失败时是否删除文件
	 * @param retries 最多尝试次数
	 * @throws JHException 同一任务正在下载
	 */
	public void executeAdvanceDownloadTask(final String uri, final String filePath, final String key,
			final DownloadListener listener, final boolean omitTrans, final int retries) throws JHException {
		synchronized (running) {
			// Set.add returns false when the key is already present, so a second start for a
			// running key throws instead of starting a second thread.
			if (!running.add(key)) {
				throw new JHException("task is running: " + key);
			}
		}
		new Thread() {
			@Override
			public void run() {
				Exception error = null;
				// With retries 3 and two failures before a success, download runs three times and
				// error ends up null; retries of 0 or less makes no attempt at all.
				for (int i = 0; i < retries && isDownLoadingByGuid(key); i++) {
					try {
						download(uri, filePath, key);
						error = null;
						break;
					} catch (Exception e) {
						error = e;
					}
				}
				// Read before stopDownload removes the key, so it is true only if something else
				// removed the key while the thread ran.
				boolean stopped = !isDownLoadingByGuid(key);
				stopDownload(key);
				// The file is deleted when omitTrans is set and the task failed or was stopped,
				// but the listener hears only of a real error, never of a stop.
				if (error != null || stopped) {
					if (omitTrans) {
						new File(filePath).delete();
					}
					if (error != null && listener != null) {
						listener.failed(uri, error);
					}
				}
			}
		}.start();
	}

	private void download(String uri, String filePath, String key) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		// Any 4xx or 5xx status counts as a failed attempt and goes back into the retry loop.
		if (conn.getResponseCode() >= 400) {
			throw new JHException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(filePath);
		try {
			byte[] buf = new byte[8192];
			// A stop leaves a partial file and returns normally, so the retry loop sees a success;
			// the stopped check afterwards tells the two cases apart.
			for (int n; (n = in.read(buf)) > 0 && isDownLoadingByGuid(key); ) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
