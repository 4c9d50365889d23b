/*
 * Queries the active network through ConnectivityManager. isConnected uses the context it is
 * given, while getNetworkType uses the application instance and returns 0 when that is not
 * available.
 */
package com.prinoria.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.other.appmarket.AppMarketApplication;

public class ConnectionUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service and having no active network both count as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 0: wifi或无网络, 1: 移动网络
     */
    public static int getNetworkType() {
        Context context = AppMarketApplication.getInstance();
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Wi-Fi, Ethernet and having no network all give 0; only the mobile type gives 1.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 0;
    }
}
