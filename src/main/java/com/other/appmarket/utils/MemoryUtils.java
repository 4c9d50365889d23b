/*
 * Formats byte counts as text using units that step by 1024.
 */
package com.other.appmarket.utils;

import java.util.Locale;

public class MemoryUtils {

	/**
	 * 字节数格式化为B/KB/MB/GB, 如55.15MB; shortFormat时保留一位小数
	 */
	public static String formatFileSize(long bytes, boolean shortFormat) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		double size = bytes;
		int unit = 0;
		// For example 57829376 bytes divides twice to 55.15 and prints 55.15MB, or 55.2MB in short
		// form; division stops at TB however large the value.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format(Locale.US, shortFormat ? "%.1f%s" : "%.2f%s", size, units[unit]);
	}
}
