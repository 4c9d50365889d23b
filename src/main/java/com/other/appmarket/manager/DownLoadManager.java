/*
 * Runs apk downloads through xUtils HTTP and fans their progress out to one listener per URL.
 * startDownload files each request under its URL in tasks and skips a URL already there. The Task
 * callback keeps the entity and its database row in step with the transfer and forwards progress
 * and results to whatever listener is registered for that URL at that moment, so rows may register
 * and unregister at any time. Both maps are plain HashMaps without locks, which stay consistent
 * only while every call comes from one thread.
 */
package com.other.appmarket.manager;

import com.other.appmarket.AppMarketApplication;
import com.other.appmarket.db.BaseDbAdapter;
import com.other.appmarket.entity.AppInfoEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载安装包: 以下载地址为key, 进度和结果在主线程中回调给该地址注册的监听
 */
public class DownLoadManager {
	private static DownLoadManager instance;
	/**
	 * At most one listener per URL; registering again replaces the earlier one.
	 */
	private final Map<String, MutiDownLoadListener> listeners = new HashMap<String, MutiDownLoadListener>();
	private final Map<String, Callback.Cancelable> tasks = new HashMap<String, Callback.Cancelable>();

	public interface MutiDownLoadListener {
		void setDownAllSize(long totalBytes, int id);

		void setDownloadedSize(float downloadedBytes, int id);

		void success(String srcUrl, String savePath, int id);

		void failed(String srcUrl, Exception e, int id);
	}

	public static synchronized DownLoadManager getInstance() {
		if (instance == null) {
			instance = new DownLoadManager();
		}
		return instance;
	}

	public void registerReceivedNotifyListener(String url, MutiDownLoadListener listener) {
		listeners.put(url, listener);
	}

	public void unregisterReceivedNotifyListener(String url) {
		listeners.remove(url);
	}

	/** Removes the listener only while it is still the one registered for the URL. */
	public void unregisterReceivedNotifyListener(String url, MutiDownLoadListener listener) {
		// Compared by identity, so a listener registered later for the same URL is left in place.
		if (url != null && listeners.get(url) == listener) {
			listeners.remove(url);
		}
	}

	public void cleanListener() {
		listeners.clear();
	}

	/**
	 * 下载到ApkManager的安装包目录, 文件名为包名.apk; 同一地址正在下载时不重复下载
	 */
	public void startDownload(AppInfoEntity entity) {
		String url = entity.getmApkUrl();
		// A null URL, or one already in tasks, returns without starting anything, so repeated taps
		// do not start a second transfer.
		if (url == null || tasks.containsKey(url)) {
			return;
		}
		BaseDbAdapter db = BaseDbAdapter.getInstance(AppMarketApplication.getInstance());
		RequestParams params = new RequestParams(url);
		// Auto-resume lets xUtils continue a partial file at the same save path instead of
		// starting from zero.
		params.setAutoResume(true);
		params.setSaveFilePath(new File(ApkManager.getInstance().getApkPath(), entity.getPackageName() + ".apk").getPath());
		Task task = new Task(entity, url, db);
		// task.cancelable is what onFinished compares with the entry in tasks so that it removes
		// only its own entry.
		task.cancelable = x.http().get(params, task);
		tasks.put(url, task.cancelable);
	}

	private class Task implements Callback.ProgressCallback<File> {
		private final AppInfoEntity entity;
		private final String url;
		private final BaseDbAdapter db;
		private final int id;
		private Callback.Cancelable cancelable;

		Task(AppInfoEntity entity, String url, BaseDbAdapter db) {
			this.entity = entity;
			this.url = url;
			this.db = db;
			// The URL's hash is the int id passed to every listener call.
			id = url.hashCode();
		}

		@Override
		public void onWaiting() {
		}

		@Override
		public void onStarted() {
			// Marking status 1 on start moves a waiting (2) entry to downloading, both in memory
			// and in the database.
			entity.setAppStatus(1);
			db.updateDownloadAppInfo(entity.getId(), 1);
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
			// Progress is stored as a byte count, so a listener divides it by the total to get a
			// fraction.
			entity.setdownloadProgress(current);
			// Every progress callback writes to the database as well as updating the listener.
			db.updateDownloadProgressAppInfo(entity.getId(), current);
			MutiDownLoadListener listener = listeners.get(url);
			if (listener != null) {
				listener.setDownAllSize(total, id);
				listener.setDownloadedSize(current, id);
			}
		}

		@Override
		public void onSuccess(File file) {
			entity.setAppStatus(4);
			entity.setdownloadProgress(file.length());
			db.updateDownloadAppInfo(entity.getId(), 4);
			db.updateDownloadProgressAppInfo(entity.getId(), file.length());
			MutiDownLoadListener listener = listeners.get(url);
			if (listener != null) {
				listener.success(url, file.getPath(), id);
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Errors leave appStatus and the stored row unchanged; only the listener hears of
			// them, and a Throwable that is not an Exception is wrapped in one.
			MutiDownLoadListener listener = listeners.get(url);
			if (listener != null) {
				listener.failed(url, ex instanceof Exception ? (Exception) ex : new Exception(ex), id);
			}
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		/**
		 * 暂停后重新开始的下载用同一个地址, 这里只移除自己
		 */
		@Override
		public void onFinished() {
			if (tasks.get(url) == cancelable) {
				tasks.remove(url);
			}
		}
	}

	public void stopDownload(String url) {
		// Removing first means a new startDownload for this URL is accepted at once, even before
		// the cancelled task's onFinished runs.
		Callback.Cancelable task = tasks.remove(url);
		if (task != null) {
			task.cancel();
		}
	}
}
