/*
 * Queues downloads with the system DownloadManager and remembers each returned id under the key
 * uri + '_' + filePath in a static map shared by all instances. stopDownLoad and isDownLoading
 * must get the same URL and path strings used when queuing, since that key is the only link to the
 * system task. The map is locked only around its own reads and writes, never around the system
 * calls.
 */
package com.other.appmarket.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 用系统DownloadManager下载, 任务以"地址_路径"记录下载id
 */
public class DownLoadServiceForV9 {
	private static final Map<String, Long> downloadIds = new HashMap<String, Long>();

	public void downNotifyTaskForV9(Context context, String uri, String filePath, DownloadListener listener,
			String downloadInfo) throws UnsupportedEncodingException {
		// The URL passes through UriEncoder before parsing, while the map key is built from the
		// raw string.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(UriEncoder.encode(uri)));
		request.setDestinationUri(Uri.fromFile(new File(filePath)));
		request.setTitle(downloadInfo);
		synchronized (downloadIds) {
			// Queuing the same URL and path again overwrites the stored id with the new task's id.
			downloadIds.put(key(uri, filePath), manager(context).enqueue(request));
		}
	}

	public void stopDownLoad(Context context, String url, String path) {
		Long id;
		synchronized (downloadIds) {
			// Removing the entry makes a later isDownLoading for this key return false straight
			// away.
			id = downloadIds.remove(key(url, path));
		}
		if (id != null) {
			manager(context).remove(id);
		}
	}

	public boolean isDownLoading(Context context, String url, String path) {
		Long id;
		synchronized (downloadIds) {
			id = downloadIds.get(key(url, path));
		}
		if (id == null) {
			return false;
		}
		Cursor cursor = manager(context).query(new DownloadManager.Query().setFilterById(id));
		try {
			if (cursor == null || !cursor.moveToFirst()) {
				return false;
			}
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			// Pending, running and paused all count as downloading; success, failure, or a task
			// the system no longer has gives false.
			return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
					|| status == DownloadManager.STATUS_PAUSED;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static DownloadManager manager(Context context) {
		return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	private static String key(String uri, String filePath) {
		return uri + "_" + filePath;
	}
}
