/*
 * Reports the device ID and channel to the server once per install, using a boolean "firstUser"
 * flag in the "config" preferences. The flag is cleared before the request goes out and is set
 * again only on a network error. A failed report is therefore retried on the next call, and a
 * successful one is never repeated.
 */
package com.fenletro.client.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.fenletro.client.common.GlobleParams;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StatisticsEngine {

	/**
	 * 统计用户数据, 首次安装时上报一次, 失败则下次重试
	 * 
	 * @param context
	 */
	public static void sendFirstUserInfo(final Context context) {
		final SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		boolean firstUser = sp.getBoolean("firstUser", true);
		if (firstUser) {
			// Writing false before the request finishes means a second call made while this one is
			// still in flight sends nothing.
			sp.edit().putBoolean("firstUser", false).commit();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			RequestParams params = new RequestParams("http://android.sdk.gameportal.example/json/AndroidClient/clientInstall.html");
			params.addQueryStringParameter("clientinstall.equipmentId", tm.getDeviceId());
			params.addQueryStringParameter("clientinstall.channelId", GlobleParams.channelId);
			x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Restores the flag so the next sendFirstUserInfo call tries the report again.
					sp.edit().putBoolean("firstUser", true).commit();
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
				}
			});
		}
	}
}
