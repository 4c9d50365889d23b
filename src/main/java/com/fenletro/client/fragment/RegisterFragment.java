/*
 * Registration screen. A tap on the agreement link switches the UserActivity to the agreement
 * fragment. A tap on register requires the checkbox, trims the inputs and validates them with
 * checkInfo, then sendRegisterRequest sends a GET with the MD5-hashed password and the channel,
 * device and MAC values from GlobleParams. On success the returned data is parsed into UserInfo
 * with Gson, the account is stored through putCurrentUser, and UserLoginEngine logs in at once
 * with the entered password. On failure the server's msg is shown as a toast.
 */
package com.fenletro.client.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenletro.client.R;
import com.fenletro.client.activity.UserActivity;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.UserInfo;
import com.fenletro.client.engine.UserLoginEngine;
import com.fenletro.client.utils.MD5;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *注册界面
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.edt_username)
	private EditText m_edt_username;
	
	@ViewInject(R.id.edt_userpwd)
	private EditText m_edt_userpwd;
	
	@ViewInject(R.id.edt_userpwd_repeat)
	private EditText m_edt_userpwd_repeat;
	
	@ViewInject(R.id.register)
	private TextView m_register;
	
	@ViewInject(R.id.agreement)
	private TextView m_agreement;
	
	@ViewInject(R.id.cb_agree)
	private CheckBox m_cb_agree;

	@Override
	protected int getContextView() {
		return R.layout.layout_fragment_register;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((UserActivity)getActivity()).setTitle("注册");
		// Injection must run before the listeners are attached, because those fields stay null
		// until then.
		x.view().inject(this, getView());
		m_register.setOnClickListener(this);
		m_agreement.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v == m_agreement) {
			((UserActivity)getActivity()).switchFragment(UserActivity.FRAGMENT_REG_ARGS);
		} else if(v == m_register) {
			// The agreement checkbox is checked before any input is read, so nothing is validated
			// until it is ticked.
			if(!m_cb_agree.isChecked()) {
				showToast("您需要同意注册协议");
				return;
			}
			
			// Trimmed values are both validated and sent, so surrounding spaces neither count
			// toward the six-character minimum nor reach the server.
			String userName = m_edt_username.getText().toString().trim();
			String password = m_edt_userpwd.getText().toString().trim();
			String rePassword = m_edt_userpwd_repeat.getText().toString().trim();
			if(checkInfo(userName,password,rePassword)) {
				sendRegisterRequest(userName, password);
			}
		}
	}
	
	//发送注册请求
	private void sendRegisterRequest(String userName,String password) {
		RequestParams params = new RequestParams("http://android.sdk.example/json/AndroidClient/userRegister.html");
		params.addBodyParameter("user.code", userName);
		// Only the MD5 digest goes out. The raw password is kept in the closure for the login that
		// follows.
		params.addBodyParameter("user.password",MD5.md5(password));
		params.addBodyParameter("user.channelId", GlobleParams.channelId);
		params.addBodyParameter("user.userDeviceId", GlobleParams.deviceId);
		params.addBodyParameter("user.userMac", GlobleParams.mac);
		
		showProgressDialog();
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				JSONObject JSON;
				try {
					JSON = new JSONObject(result);
					if(JSON.getBoolean("success")) {
						//注册成功，返回客户端数据
						Gson gson = new Gson();
						UserInfo userInfo = gson.fromJson(JSON.getString("data"), UserInfo.class);
						// Overwrites the password field with the locally entered password, because
						// putCurrentUser and the automatic login both use it.
						userInfo.password = password;
						//保存登录帐号
						putCurrentUser(userInfo.code,userInfo.password);
						
						//自动登录
						new UserLoginEngine(getActivity()).sendLoginRequest(userInfo.code, password, true);
					} else {
						//注册失败
						showToast(JSON.getString("msg"));
					}
				} catch (Exception e) {
					// Any exception here, including a missing key or a Gson failure, ends in the
					// generic busy toast.
					e.printStackTrace();
					showToast("服务器繁忙,请稍后重试");
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallBack) {
				// The dialog closes on every error. An HTTP status of 500 or above shows the busy
				// message, and any other HTTP or non-HTTP failure shows the network message.
				closeProgressDialog();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					if (responseCode >= 500) {
						showToast("服务器繁忙,请稍后重试");
						return;
					} else {
						showToast("网络连接失败,请检查您的网络是否正常连接");
						return;
					}

				}
				showToast("网络连接失败,请检查您的网络是否正常连接");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
		});
	}
	
	
	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: empty name, empty
	 * password, name under six characters, password under six, then mismatch. For example, name
	 * "abc" with password "123456" fails at the name-length check before the passwords are
	 * compared.
	 */
	public boolean checkInfo(String  userName,String password,String rePassword) {
		if(TextUtils.isEmpty(userName)) {
			showToast("用户名不能为空");
			return false;
		} else if(TextUtils.isEmpty(password)) {
			showToast("密码不能为空");
			return false;
		} else if(userName.length() < 6) {
			showToast("用户名不能小于六位");
			return false;
		} else if(password.length() < 6) {
			showToast("密码不能小于六位");
			return false;
		} else if(!password.equals(rePassword)) {
			showToast("两次输入密码不一样");
			return false;
		}
		
		return true;
	}
}
