/*
 * Forwards a tagged error log line to Logg.e, adding nothing of its own.
 */
package com.other.appmarket.utils;

import com.prinoria.sdk.common.util.Logg;

public class JHLogUtil {
	public static void e(String tag, String msg) {
		Logg.e(tag, msg);
	}
}
