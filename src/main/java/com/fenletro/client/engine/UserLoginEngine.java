/*
 * Logs a user in against the server on behalf of an Activity. The isFinish flag chooses between an
 * interactive login, with a progress dialog, toasts and leaving the screen, and a quiet one that
 * shows no dialog and no rejection message. On success the JSON "data" is parsed into UserInfo
 * with Gson, the name and password are written to the "currentlogin_files" preferences, and the
 * user's fields are copied into the GlobleParams singleton. getCurrentUser reads the stored name
 * and password back.
 */
package com.fenletro.client.engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.UserInfo;
import com.fenletro.client.utils.MD5;
import com.fenletro.client.widget.MyProgressDialog;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserLoginEngine {
	private Gson						gson;									// json解析类
	private Activity					activity;								// 上下文环境
	private GlobleParams				params;									// 用户参数
	private MyProgressDialog			progressDialog;							// 进度对话框
	/**
	 * Opened lazily by putCurrentUser or getCurrentUser, whichever runs first.
	 */
	private SharedPreferences			spUser;									//本地保存

	/**
	 * 初始化数据
	 * 
	 * @param activity
	 */
	public UserLoginEngine(Activity activity) {
		this.activity = activity;
		gson = new Gson();
		params = GlobleParams.getInstance();
	}

	/**
	 * 登陆请求
	 * 
	 * @param userName
	 * @param password
	 * @param isFinish
	 */

	public void sendLoginRequest(final String userName, final String password,
			final boolean isFinish) {
		RequestParams params = new RequestParams("http://android.sdk.gameportal.example/json/AndroidClient/userLogin.html");
		params.addBodyParameter("user.code", userName);// 用户名
		// Only the MD5 digest is sent; the unhashed argument is the value onSuccess later attaches
		// to UserInfo and stores.
		params.addBodyParameter("user.password", MD5.md5(password));// 密码

		if (isFinish) {
			showProgressDialog();
		}

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Runs even when no dialog was shown (isFinish false), because closeProgressDialog
				// creates a dialog if none exists yet.
				closeProgressDialog();
				// Status 500 and above is reported as a busy server; lower HTTP codes and non-HTTP
				// failures get the network-connection message.
				if (ex instanceof HttpException) {
					HttpException httpEx = (HttpException) ex;
					if (httpEx.getCode() >= 500) {
						showToast("服务器繁忙,请稍后重试");
					} else {
						showToast("请求网络失败,请检查您的网络连接是否正常");
					}
				} else {
					showToast("请求网络失败,请检查您的网络连接是否正常");
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				if (activity != null) {// 防止在登陆时退出页面崩溃
					closeProgressDialog();
					try {
						JSONObject JSON = new JSONObject(result);
						boolean success = JSON.getBoolean("success");
						if (success) {
							// Malformed JSON, a missing userCenter object (which fails in
							// manageLogin) or a DbException all land in the catch below and show
							// the busy-server toast.
							UserInfo userInfo = gson.fromJson(JSON.getString("data"), UserInfo.class);
							userInfo.password = password;
							manageLogin(userInfo, isFinish);
						} else {
							// On a quiet login a rejection shows nothing.
							if (isFinish) {
								showToast(JSON.getString("msg"));
							}
						}
					} catch (Exception e) {
						showToast("服务器繁忙,请稍后重试..");
						LogUtil.e("错误信息 : " + e.getMessage());
					}
				}
			}
		});
	}

	public void showToast(String content) {
		Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开进度对话框
	 */
	public void showProgressDialog() {
		// One dialog instance is reused across show and close calls.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(activity);
		}
		progressDialog.show();
	}

	/**
	 * 关闭进度对话框
	 */
	public void closeProgressDialog() {
		// Creating the dialog here gives dismiss a target even if showProgressDialog was never
		// called.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(activity);
		}
		progressDialog.dismiss();
	}

	/**
	 * 登陆之后对用户信息进行管理
	 * 
	 * @param userInfo
	 *            用户信息
	 * @param isFinish
	 *            是否结束登陆之后, 保存用户信息,进行页面跳转之类的操作
	 * @throws DbException
	 */
	public void manageLogin(UserInfo userInfo, boolean isFinish) throws DbException {
		//登录成功之后就可以持久化存储
		putCurrentUser(userInfo.code,userInfo.password);
		if (isFinish) {
			showToast("登录成功");
		}
		// userCenter must be present, because its fields are read without a null check; promoter
		// is optional.
		params.ISLOGIN = true;
		params.USER_CODE = userInfo.code;
		params.USER_ID = userInfo.id + "";
		params.USER_NAME = userInfo.name;
		GlobleParams.playerPhone = userInfo.contact;
		GlobleParams.channel = userInfo.channelId;
		params.LEWANMONEY = userInfo.platFormMoney;
		params.LEVEL = userInfo.userCenter.userLevel;
		params.MONEY = userInfo.userCenter.userConins;
		// When promoter is null, the PRO fields keep whatever values they held before, such as
		// those from an earlier login.
		if (userInfo.promoter != null) {
			params.ISPROMOTER = userInfo.promoter.state;
			params.PRONUM = userInfo.promoter.phoneNum;
			params.PROQQ = userInfo.promoter.qq;
			params.PROMAIL = userInfo.promoter.mail;
			params.PROLEVEL = userInfo.promoter.proLevel;
			params.PRODOWNLINK = userInfo.promoter.downLink;
		}
		// Leaving the screen comes last, after every global field has been set.
		if (isFinish) {
			activity.onBackPressed();
		}
	}

	/**
	 * 讲当前的用户名和密码持久化存储
	 * 
	 * @param name
	 * @param password
	 */
	public void putCurrentUser(String name,String password){
		if (spUser == null) {
			spUser = activity.getSharedPreferences("currentlogin_files", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = spUser.edit();
		editor.putString("current_name", name);
		editor.putString("current_password", password);
		editor.commit();
	}
	
	/**
	 * 获取最近登录用户
	 * @return
	 */
	public UserInfo getCurrentUser(){
		// Returns null unless both the stored name and the stored password are non-empty; for
		// example, a saved name with an empty password yields null.
		if (spUser == null) {
			spUser = activity.getSharedPreferences("currentlogin_files", Context.MODE_PRIVATE);
		}
		UserInfo user = new UserInfo();
		user.code = spUser.getString("current_name", "");
		user.password = spUser.getString("current_password", "");
		if (TextUtils.isEmpty(user.code) || TextUtils.isEmpty(user.password)) {
			user = null;
		}
		return user;
	}
}
