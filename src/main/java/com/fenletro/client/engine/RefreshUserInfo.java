/*
 * Asks the server for the logged-in user's account data and copies the reported coin balance into
 * the shared GlobleParams singleton. The request runs asynchronously and nothing waits for it.
 * Errors and cancellations are ignored, so the balance keeps its earlier value when the refresh
 * fails.
 */
package com.fenletro.client.engine;

import com.fenletro.client.common.GlobleParams;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 刷新用户信息
 */
public class RefreshUserInfo {
	private RefreshUserInfo() {
	}

	public static void refresh() {

		RequestParams params = new RequestParams("http://android.sdk.gameportal.example/json/AndroidClient/userCenter.html");
		params.addQueryStringParameter("user.code", GlobleParams.getInstance().USER_CODE);
		// Adds a random query value so the request URL differs on every call.
		params.addQueryStringParameter("r", new Random().nextInt(4543637) + "".trim());
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				LogUtil.i("----------用户信息刷新---------" + result);
				try {
					JSONObject JSON = new JSONObject(result);
					boolean success = JSON.getBoolean("success");
					// LEWANMONEY is only overwritten when the success flag is true; a false flag
					// leaves the current balance untouched.
					if (success) {
						JSONObject data = new JSONObject(JSON.getString("data"));
						GlobleParams.getInstance().LEWANMONEY = Double.parseDouble(data
								.getString("userConins"));
					}

				} catch (JSONException e) {
					LogUtil.e(e.getMessage(), e);
				}

			}
		});
	}
}
