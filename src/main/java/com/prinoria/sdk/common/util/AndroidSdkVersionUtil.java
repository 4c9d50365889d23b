/*
 * Reports whether the device runs API level 9 (Gingerbread) or newer.
 */
package com.prinoria.sdk.common.util;

import android.os.Build;

public class AndroidSdkVersionUtil {
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
