// Stand-in for the outside com.jh SDK, which no registry serves: a plain logger.
package com.jh.util;

import android.util.Log;

public class LogUtil {
    public static void println(String msg) {
        Log.d("JH", String.valueOf(msg));
    }
}
