/*
 * Shows a single gift fetched by id with its icon, name and description. The claim button waits
 * until that info has loaded and requires a login; if the user is not logged in, it opens
 * UserActivity instead. The claim request takes its game, type and server ids from the loaded
 * SingleGiftInfo. The shared callBack turns the reply into a dialog with a copy action and a
 * history row. finish is overridden so that leaving always launches the home action before this
 * screen closes.
 */
package com.fenletro.client.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenletro.client.R;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.MyGiftHistory;
import com.fenletro.client.domain.SingleGiftInfo;
import com.fenletro.client.widget.MyProgressDialog;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GiftGetActivity extends BaseActivity {

	@ViewInject(R.id.v_left)
	private TextView m_v_left;

	@ViewInject(R.id.lv_get)
	private LinearLayout m_lv_get;

	@ViewInject(R.id.iv_icon)
	private ImageView m_iv_icon;

	@ViewInject(R.id.tv_name)
	private TextView m_tv_name;

	@ViewInject(R.id.tv_content)
	private TextView m_tv_content;
	private MyProgressDialog progressDialog;
	/**
	 * Stays null until getGiftInfo succeeds. The click handler uses this as its loaded flag.
	 */
	private SingleGiftInfo singleGiftInfo;
	private ClipboardManager cmb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lewan_giftbag_detail);

		// Must run after setContentView so that the annotated views can be found in the inflated
		// layout.
		x.view().inject(this);
		progressDialog = new MyProgressDialog(this);
		cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		String giftId = getIntent().getStringExtra("giftId");
		m_v_left.setOnClickListener(clickListener);
		m_lv_get.setOnClickListener(clickListener);
		getGiftInfo(giftId);
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == m_v_left) {

				finish();

			} else if (v == m_lv_get) {
				// Prevents goToGetGift from reading ids off a gift that has not yet arrived.
				if (singleGiftInfo == null) {
					showToast("正在获取礼包内容");
				} else {
					if (!GlobleParams.getInstance().ISLOGIN) {
						// 未登录时先跳转到登录界面
						Intent intent = new Intent(GiftGetActivity.this,
								UserActivity.class);
						startActivity(intent);
						startAnimation();
					} else {
						goToGetGift();
					}

				}
			}
		}
	};


	private void getGiftInfo(String gameId) {
		progressDialog.show();
		RequestParams params = new RequestParams(
				"http://android.sdk.gamesite.example/json/AndroidClient/giftFileMsg.html");
		// The id from the intent is sent under the giftCodeFileSingle.id query key.
		params.addQueryStringParameter("giftCodeFileSingle.id", gameId);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progressDialog.dismiss();
				if (ex instanceof HttpException) {

					HttpException httpEx = (HttpException) ex;
					LogUtil.e("错误信息 : " + httpEx.getCode() + httpEx.getMessage());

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
				progressDialog.dismiss();
				JSONObject JSON;
				try {
					JSON = new JSONObject(result);
					if (JSON.getBoolean("success")) {
						Gson gson = new Gson();
						// The gift object is parsed from the nested "data" string, not from the
						// whole response.
						singleGiftInfo = gson.fromJson(JSON.getString("data"),
								SingleGiftInfo.class);
						if (singleGiftInfo != null) {
							fillData();
						}
					} else {
						showToast(JSON.getString("msg"));
					}

				} catch (JSONException e) {
					LogUtil.e(e.getMessage(),e);
					showToast("服务器繁忙,请稍后重试");
				}

			}
		});

	}

	private void fillData() {
		x.image().bind(m_iv_icon,
				"http://www.gamesite.example" + singleGiftInfo.giftImage);
		m_tv_name.setText(singleGiftInfo.name);
		m_tv_content.setText(singleGiftInfo.giftDesc);

	}

	@Override
	public void finish() {
		// Every close goes through here, whether from the left button or the default back
		// handling. It starts the home action first and then plays a left-in, right-out
		// transition.
		startActivity(new Intent("home.activity.action"));
		super.finish();
		overridePendingTransition(R.anim.lewan_view_left_in,
				R.anim.lewan_view_right_out);

	}

	private void goToGetGift() {
		showProgressDialog();
		RequestParams params = new RequestParams(
				"http://android.sdk.gamesite.example/homejson/Client/doGetGift.html");
		params.addQueryStringParameter("id", singleGiftInfo.gameId);
		params.addQueryStringParameter("typeId", singleGiftInfo.typeId);
		params.addQueryStringParameter("serverId", singleGiftInfo.serverId);
		params.addQueryStringParameter("code", this.params.USER_CODE);
		params.addQueryStringParameter("call",
				new Random().nextInt(100000) + "".trim());
		x.http().get(params, callBack);
	}

	private Callback.CommonCallback<String> callBack = new Callback.CommonCallback<String>() {

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			closeProgressDialog();
			// Unlike the info request, every failure here gets the same network message.
			showToast("请求网络失败,请检查您的网络连接是否正常");
		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onSuccess(String result) {
			closeProgressDialog();
			try {
				pullResult(result);
			} catch (Exception e) {
				showToast("服务器繁忙,请稍后重试");
			}
		}
		
		public void pullResult(String result) throws Exception{
			JSONObject JSON = new JSONObject(result);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					GiftGetActivity.this);
			// The whole message is used as the dialog title, and the dialog has no body text.
			builder.setTitle(JSON.getString("msg"));
			builder.setNegativeButton("确定", null);
			if (JSON.getBoolean("success")) {
				// Takes the untrimmed text between the first and second colon. For example,
				// "ok:ABC" gives "ABC".
				final String cdkey = JSON.getString("msg").split(":")[1];
				builder.setPositiveButton("复制",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								cmb.setText(cdkey);
								showToast("已成功复制到剪切板");
							}
						});
				
				List<MyGiftHistory> all = db.selector(MyGiftHistory.class).where("giftCdkey","=",cdkey).findAll();
				if(all==null||all.size()==0){
					// The gift name goes in the fourth constructor argument and the image in the
					// second, while the first and third arguments are empty strings.
					MyGiftHistory giftHistory=new MyGiftHistory("", singleGiftInfo.giftImage, "", singleGiftInfo.name, cdkey);
					db.save(giftHistory);
				}
				 
			}
			builder.show();
		}
	};

}
