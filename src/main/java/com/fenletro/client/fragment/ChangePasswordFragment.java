/*
 * Shows a change-password form whose submit button stays disabled and gray until a verification
 * code has been sent successfully. Tapping the send button posts the user name and
 * `GlobleParams.playerPhone`. On success it enables submit, disables send, and starts a 60-second
 * countdown; a background thread posts the countdown to `mHandler`, which updates the send button.
 * Submitting runs `checkInfo` first, then posts both passwords passed through `MD5.md5`. On
 * success it stores the new credentials through `putCurrentUser` and finishes the activity.
 */
package com.fenletro.client.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.activity.UserActivity;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.UserInfo;
import com.fenletro.client.utils.MD5;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改密码
 */
public class ChangePasswordFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * The old password is read from `edt_userpwd` and the new one from `edt_userpwd_repeat`.
	 */
	private EditText edtUserName, edtOldPassword, edtNewPassword,
			edtVerificationCode;
	private TextView change, sendVerification;

	@Override
	protected int getContextView() {
		return R.layout.layout_fragment_change_psd;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in `onCreate` because `getView()` returns the
		// inflated layout by this point.
		init();
	}

	protected void init() {
		edtUserName = (EditText) getView().findViewById(R.id.edt_username);
		edtOldPassword = (EditText) getView().findViewById(R.id.edt_userpwd);
		edtNewPassword = (EditText) getView().findViewById(
				R.id.edt_userpwd_repeat);
		change = (TextView) getView().findViewById(R.id.register);
		sendVerification = (TextView) getView().findViewById(
				R.id.sendVerification);
		edtVerificationCode = (EditText) getView().findViewById(
				R.id.edt_Verificationcode);

		// Submit starts disabled so a change cannot be sent before a code request succeeds;
		// `sendVerifyCode`'s success path enables it.
		change.setEnabled(false);
		change.setBackgroundResource(R.drawable.slt_btn_gray);
		((UserActivity) getActivity()).setTitle("修改密码");
		change.setOnClickListener(this);
		sendVerification.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so the user name is overwritten with the current user's code;
		// with no current user, whatever was typed stays.
		UserInfo currentUser = getCurrentUser();
		if (currentUser != null) {
			edtUserName.setText(currentUser.code);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == change) {
			String userName = edtUserName.getText().toString().trim();
			String password = edtOldPassword.getText().toString().trim();
			String newPassword = edtNewPassword.getText().toString().trim();
			String verificationCode = edtVerificationCode.getText().toString()
					.trim();
			if (checkInfo(userName, password, newPassword, verificationCode)) {
				sendChangePasswordRequest(userName, password, newPassword,
						verificationCode);
			}
		} else if (v == sendVerification) {
			String userName = edtUserName.getText().toString().trim();
			// The phone number is never typed on this screen; it comes from the shared
			// `GlobleParams.playerPhone`.
			String phoneNum = GlobleParams.playerPhone;
			sendVerifyCode(userName, phoneNum);
		}
	}

	private void sendVerifyCode(String code, String phoneNum) {
		// The dialog is closed in `onError` and `onSuccess`.
		showProgressDialog();
		RequestParams params = new RequestParams(
				"http://android.sdk.gamehub.example/mobile/user/code_updPwd.html");
		params.addBodyParameter("code", code);
		params.addBodyParameter("phoneNum", phoneNum);
		params.addBodyParameter("currentcodenumb", "300067");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallBack) {
				closeProgressDialog();
				// Only `HttpException` produces a toast, chosen by status code: 503 gives the
				// server-busy message and 404 the network message. Any other error only closes the
				// dialog.
				if (ex instanceof HttpException) {
					HttpException httpEx = (HttpException) ex;
					if (httpEx.getCode() >= 500) {
						showToast("服务器繁忙,请稍后重试...");
					} else {
						showToast("网络异常,请检查您的网络连接是否打开");
					}
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				JSONObject JSON;
				try {
					JSON = new JSONObject(result);
					// A missing `success` or `msg` key, or an unparseable body, throws
					// `JSONException` and ends in the failure toast.
					if (JSON.getBoolean("success")) {
						change.setEnabled(true);
						change.setBackgroundResource(R.drawable.slt_btn_blue);
						sendVerification.setEnabled(false);
						sendVerification
								.setBackgroundResource(R.drawable.slt_btn_gray);
						codetime();
						showToast("我们已向您的手机发送短信验证码,请注意查收");
					} else {
						showToast(JSON.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("发送验证码失败");
				}

			}
		});
	}

	/**
	 * Unlike `sendVerifyCode`, this shows no progress dialog, and the server's reply is handled in
	 * `MyRequestCallBack.onResultSuccess`.
	 */
	private void sendChangePasswordRequest(final String userName,
			final String password, final String newPassword,
			String verificationCode) {
		RequestParams requestParams = new RequestParams(
				"http://android.sdk.gamehub.example/mobile/user/changePassword.html");
		requestParams.addBodyParameter("code", userName);
		requestParams.addBodyParameter("oldPw", MD5.md5(password));
		requestParams.addBodyParameter("password", MD5.md5(newPassword));
		requestParams.addBodyParameter("currentcodenumb", "300067");
		requestParams.addBodyParameter("phoneNum", GlobleParams.playerPhone);
		requestParams.addBodyParameter("verifyCode", verificationCode);
		requestParams.addBodyParameter("pwverison", "1");
		// `next` is a random integer from 0 to 9999, sent as text.
		requestParams.addBodyParameter("next", new Random().nextInt(10000)+"");
		x.http().post(requestParams,
				new MyRequestCallBack(requestParams, false) {

					@Override
					public void onResultSuccess(String result) throws Exception {
						// 处理网络返回数据
						LogUtil.i(result);
						JSONObject JSON = new JSONObject(result);
						if (JSON.getBoolean("success")) {
							// `putCurrentUser` receives the plain new password, not the `MD5.md5`
							// form sent to the server.
							putCurrentUser(userName, newPassword);
							showToast("密码修改成功");
							getActivity().finish();
						} else {
							showToast(JSON.getString("msg"));
						}
					}
				});
	}

	/**
	 * The checks run in order and only the first failure is toasted. The new password must be at
	 * least six characters after trimming, so "abc12" fails and "abc123" passes. The old password
	 * only has to be non-empty.
	 */
	public boolean checkInfo(String userName, String password,
			String newPassword, String verificationCode) {
		boolean flag = false;
		if (TextUtils.isEmpty(userName)) {
			showToast("用户名不能为空");
		} else if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空");
		} else if (TextUtils.isEmpty(newPassword)) {
			showToast("新密码不能为空");
		} else if (newPassword.length() < 6) {
			showToast("新设置的密码不能小于六位");
		} else if (TextUtils.isEmpty(verificationCode)) {
			showToast("请输入验证码");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * `Handler()` binds to the looper of the thread that constructs the fragment, so countdown
	 * messages from `codetime`'s thread reach the views on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// `msg.obj` is the boxed loop counter from `codetime`. At 0 the label replaces the
			// number and sending is allowed again.
			int time = (Integer) msg.obj;
			sendVerification.setText(time + "");
			if (time == 0) {
				sendVerification.setText("获取验证码");
				sendVerification.setEnabled(true);
				sendVerification.setBackgroundResource(R.drawable.slt_btn_blue);
			}
		}
	};

	/**
	 * Posts 61 messages, counting 60 down to 0, one second apart, so the button reads 60…1 and
	 * resets about 60 seconds after a successful send.
	 */
	private void codetime() {
		new Thread() {
			public void run() {
				for (int i = 60; i >= 0; i--) {
					Message msg = new Message();
					msg.obj = i;
					mHandler.sendMessage(msg);
					SystemClock.sleep(1000);
				}
			};
		}.start();
	}
}
