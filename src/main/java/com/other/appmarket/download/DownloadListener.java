/*
 * Callback through which download code reports a failed URL together with its cause.
 */
package com.other.appmarket.download;

/**
 * 下载任务回调
 */
public interface DownloadListener {
	void failed(String url, Exception e);
}
