/*
 * Shows a feedback form that posts the entered content, the device id and an optional contact to
 * the server. Views are bound by xUtils injection in `onActivityCreated`. On success it toasts and
 * leaves through `onBackPressed`; server and HTTP failures are reported with toasts.
 */
package com.fenletro.client.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.common.GlobleParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FeedbackMsgFragment extends BaseFragment implements
		View.OnClickListener {

	@ViewInject(R.id.lewan_title_goback)
	private ImageView m_lewan_title_goback;

	@Override
	protected int getContextView() {
		return R.layout.activity_feedback;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		x.view().inject(this, getView());
		((TextView) getView().findViewById(R.id.lewan_title_content))
				.setText("反馈信息");
		// `m_tv_submit` is declared below but is already set by the injection call above.
		m_tv_submit.setOnClickListener(this);
		m_lewan_title_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
	}

	@ViewInject(R.id.tv_submit)
	private TextView m_tv_submit;

	@ViewInject(R.id.edt_connect)
	private EditText m_edt_connect;

	@ViewInject(R.id.edt_content)
	private EditText m_edt_content;

	@Override
	public void onClick(View v) {
		String content = m_edt_content.getText().toString().trim();
		String connect = m_edt_connect.getText().toString().trim();
		// Only the content is required; an empty contact is sent as an empty string.
		if (TextUtils.isEmpty(content)) {
			showToast("请输入反馈内容");
		} else {
			RequestParams requestParams = new RequestParams(
					"http://android.sdk.gamehub.example/json/AndroidClient/clientSuggestions.html");
			requestParams.addBodyParameter("evaluationContent", content);
			requestParams.addBodyParameter("equipmentNo", GlobleParams.deviceId);
			requestParams.addBodyParameter("contact", connect);
			x.http().post(requestParams, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Status codes of 500 and above give the busy message, lower codes the network
					// message; non-HTTP errors are silent.
					if (ex instanceof HttpException) {
						HttpException httpEx = (HttpException) ex;
						if (httpEx.getCode() >= 500) {
							showToast("服务器繁忙,请稍后重试");
						} else {
							showToast("网络连接失败,请检查您的网络是否正常连接");
						}
					}
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					JSONObject JSON;
					try {
						JSON = new JSONObject(result);
						if (JSON.getBoolean("success")) {
							showToast("您的反馈成功!");
							getActivity().onBackPressed();
						} else {
							showToast(JSON.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("服务器异常");
					}
				}
			});
		}
	}

}
