/*
 * Serializable download-info result holding a code, message and APK URL.
 */
package com.other.appmarket.entity;

import java.io.Serializable;

public class AppDownloadInfoEntity implements Serializable {
	public int mCode;
	public String mMessage;
	// 下载链接地址
	public String mApkUrl;
}
