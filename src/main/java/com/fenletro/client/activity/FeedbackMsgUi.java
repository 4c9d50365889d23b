/*
 * Collects feedback text and an optional contact, and on submit posts them together with the
 * device id. The screen closes only when the server reports success; otherwise the server's msg or
 * a network-error toast is shown.
 */
package com.fenletro.client.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.common.GlobleParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 
 * 反馈使用心得
 */
public class FeedbackMsgUi extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.tv_submit)
	private TextView m_tv_submit;
	@ViewInject(R.id.edt_content)
	private EditText m_edt_content;
	@ViewInject(R.id.edt_connect)
	private EditText m_edt_connect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields; it has to precede the setOnClickListener call below, which
		// would otherwise use a null field.
		x.view().inject(this);
		
		TextView tv_title_content=(TextView) findViewById(R.id.lewan_title_content);
		tv_title_content.setText("反馈信息");
		m_tv_submit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// Both inputs are trimmed, so whitespace-only content counts as empty and is rejected,
		// while the contact may be left empty.
		String evaluationContent = m_edt_content.getText().toString().trim();
		String contact = m_edt_connect.getText().toString().trim();
		
		if (TextUtils.isEmpty(evaluationContent)) {
			showToast("请输入反馈内容");
			return;
		}
		
		RequestParams requestParams = new RequestParams("http://sdk.app.example/json/AndroidClient/clientSuggestions.html");
		requestParams.addBodyParameter("evaluationContent", evaluationContent);
		requestParams.addBodyParameter("equipmentNo", GlobleParams.deviceId);
		requestParams.addBodyParameter("contact", contact);
		x.http().post(requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast("请求网络失败,请检查您的网络连接是否正常");
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// A response lacking success, or a failed one lacking msg, throws
					// JSONException, which is only logged and leaves the screen open.
					if(json.getBoolean("success")){
						showToast("您的反馈成功!");
						finish();
					}else{
						showToast(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		
	}
}
