/*
 * Thin wrappers over Android's Log that write debug and error lines, with a default tag, printing
 * a null message as the text "null".
 */
package com.prinoria.sdk.common.util;

import android.util.Log;

/**
 * 调试日志
 */
public class Logg {
    private static final String TAG = "Logg";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
