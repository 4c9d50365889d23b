/*
 * Handles a system DownloadManager completion broadcast for one expected URL: it looks the
 * finished task up by the id in the intent and ignores tasks whose URI does not start with the
 * expected URL's part before '?'. For a matching task it reports STATUS_FAILED to the listener and
 * then unregisters itself from the application context, so it must have been registered there.
 */
package com.other.appmarket.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

/**
 * 系统下载完成的广播: 只处理自己地址的任务, 失败时通知监听, 处理后注销自己
 */
public class DownLoadManagerReceiver extends BroadcastReceiver {
	private final String uri;
	private final DownloadListener listener;

	public DownLoadManagerReceiver(String uri, DownloadListener listener) {
		this.uri = uri;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
		try {
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}
			String taskUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
			// Dropping the query string means an expected a.apk?t=1 matches a task whose URI
			// begins with a.apk.
			if (taskUri == null || !taskUri.startsWith(uri.split("\\?")[0])) {
				return;
			}
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			if (status == DownloadManager.STATUS_FAILED && listener != null) {
				listener.failed(uri, new Exception("download failed: " + uri));
			}
			// Reached only for a matching task, so unrelated completions leave the receiver
			// registered.
			context.getApplicationContext().unregisterReceiver(this);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
