/*
 * Form for applying as a promoter: once the activity exists, xUtils injects the annotated views,
 * and the button bound by @Event posts the phone number, QQ and mail with the user code. All three
 * must be non-blank after trimming or nothing is sent. On a reply the server's msg is shown, and a
 * true success flag switches the host PromoterActivity to its loading fragment.
 */
package com.fenletro.client.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.activity.PromoterActivity;
import com.fenletro.client.common.ConstantValue;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 申请成为推广员: 手机号、QQ和邮箱
 */
public class Registerpromoter extends BaseFragment {

	@ViewInject(R.id.txt_promotername)
	private TextView m_name;

	@ViewInject(R.id.edt_phonenum)
	private EditText m_phoneNum;

	@ViewInject(R.id.edt_promoterqq)
	private EditText m_qq;

	@ViewInject(R.id.edt_promotermailbox)
	private EditText m_mailBox;

	@Override
	protected int getContextView() {
		return R.layout.layout_promoter_register;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((PromoterActivity) getActivity()).setTitle("申请推广员");
		// Must run before the fields are used; they stay null until injection.
		x.view().inject(this, getView());
		m_name.setText(params.USER_NAME);
	}

	@Event(R.id.promoter_register)
	private void apply(View v) {
		String phoneNum = m_phoneNum.getText().toString().trim();
		String qq = m_qq.getText().toString().trim();
		String mail = m_mailBox.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(qq) || TextUtils.isEmpty(mail)) {
			showToast("信息未填写完整,请检查后重试");
			return;
		}
		RequestParams requestParams = new RequestParams(ConstantValue.APPLY_PROMOTER);
		requestParams.addBodyParameter("user.code", params.USER_CODE);
		requestParams.addBodyParameter("phoneNum", phoneNum);
		requestParams.addBodyParameter("qq", qq);
		requestParams.addBodyParameter("mail", mail);
		x.http().post(requestParams, new MyRequestCallBack(requestParams, false) {
			@Override
			public void onResultSuccess(String result) throws Exception {
				// The reply must be JSON with msg and success; a missing key makes getString or
				// getBoolean throw JSONException, which onResultSuccess declares.
				JSONObject json = new JSONObject(result);
				showToast(json.getString("msg"));
				if (json.getBoolean("success")) {
					((PromoterActivity) getActivity()).switchFragment(PromoterActivity.FRAGMENT_PROMOTER_LOADING);
				}
			}
		});
	}
}
