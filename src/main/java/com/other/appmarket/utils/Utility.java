/*
 * Constants for APK and plain-text file types, and a file extension helper.
 */
package com.other.appmarket.utils;

public class Utility {

	public static final String APK = "apk";
	public static final String MIME_TYPE_APK = "application/vnd.android.package-archive";
	public static final String TEXT_PLAIN = "text/plain";
	
	/**
	 * 获取文件的扩展名
	 * @param fileName
	 * @return 1、如果是隐藏文件（以.开头的文件）或没有后缀的文件，返回null<br>
	 * 		  2、其他情况，返回扩展名称（不含.）
	 */
	public static String getFileExtension(String fileName) {
		int mid = fileName.lastIndexOf(".");
		// Examples: "a.apk" gives "apk", ".nomedia" and "readme" give null, and "a." gives an
		// empty string. A null name throws NullPointerException.
		if (mid <= 0)
			return null;

		return fileName.substring(mid + 1, fileName.length());
	}
}
