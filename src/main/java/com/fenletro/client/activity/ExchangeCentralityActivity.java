/*
 * Shows the exchange center. On creation it fetches one page of exchangeable items by POST, parses
 * each row with Gson into the shared list the adapter displays, and on every resume switches the
 * header between the login prompt and the user's name, level and coin balance from GlobleParams.
 * Tapping an item's get action either opens the login dialog (request code 42, handled in
 * onPositiveButtonClicked) or builds a new exchange dialog whose visible fields depend on the
 * item's materialType. Submitting that dialog posts the entered contact details to the exchange
 * endpoint and toasts the server's msg.
 */
package com.fenletro.client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenletro.client.R;
import com.fenletro.client.adapter.ExchangeListAdapter;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.dialog.ISimpleDialogListener;
import com.fenletro.client.dialog.SimpleDialogFragment;
import com.fenletro.client.domain.ExchangeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 
 * 兑换中心
 *
 */
public class ExchangeCentralityActivity extends BaseActivity implements View.OnClickListener,ISimpleDialogListener{
	private LinearLayout ll_not_login;//未登录
	private LinearLayout ll_login;//已经登录
	private TextView loginBtn;//登录按钮
	private View m_rl_avatar;//用户头像
	/**
	 * Static, so the value is shared by every instance of this activity; loadData sends it as the
	 * page parameter, with pageSize as rows.
	 */
	private static int pageIndex=1;// 页码
	private static int pageSize=20;// 20行数据
	
	private TextView tvName;
	private TextView tvLevel;
	private TextView tvGold;
	/**
	 * The adapter is built on this list in init, and loadData appends to it and then notifies the
	 * adapter, so it must exist before init runs.
	 */
	private List<ExchangeInfo> list;
	private ListView listView;
	private ExchangeListAdapter exChangeListAdapter;//适配器
	/**
	 * Replaced by each showExchangeDialog call; the cancel and get listeners read this field, so
	 * they act on the most recently built dialog.
	 */
	private AlertDialog dialog;
	
	
	
	/**
	 * These fields, plus tv_get and tv_cancel, are rebound by initDialog to the views of the
	 * dialog currently being built.
	 */
	private LinearLayout dialog_ll_phone;
	private LinearLayout dialog_ll_address;
	private LinearLayout dialog_ll_name;
	
	private EditText et_phone;
	private EditText et_address;
	private EditText et_name;
	
	private TextView tv_get;
	private TextView tv_cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lewan_exchange_centrality);
		// Created before init so the adapter built there and the later network callback share the
		// same list.
		list=new ArrayList<ExchangeInfo>();
		init();
	}
	protected void init() {
		listView=(ListView) findViewById(R.id.exchange_list);		
		initView();
		exChangeListAdapter=new ExchangeListAdapter(this, list);
		listView.setAdapter(exChangeListAdapter);
		// Login is checked at tap time rather than when the list loads, so a user who logs in and
		// comes back gets the exchange dialog without a reload.
		exChangeListAdapter.getGift=new ExchangeListAdapter.GetGift() {
			@Override
			public void onclick(ExchangeInfo exchangeInfo) {
				
				if(GlobleParams.getInstance().ISLOGIN){
					showExchangeDialog(exchangeInfo.materialType,exchangeInfo.id);
				}else{
					showLoginDialog();
				}
			}
		};
		
		ll_not_login.setOnClickListener(this);// 未登录
		loginBtn.setOnClickListener(this);// 登录按钮
		m_rl_avatar.setOnClickListener(this);// 用户头像

		// Runs once per onCreate; onResume only refreshes the header, not the list.
		loadData();
	}
	
	private void initView(){
		ll_not_login=(LinearLayout) findViewById(R.id.ll_not_login);
		ll_login=(LinearLayout)findViewById(R.id.ll_login);
	
		loginBtn=(TextView)findViewById(R.id.login_btn);
		m_rl_avatar =findViewById(R.id.riv_avatar);
	
		tvName=(TextView) findViewById(R.id.tv_name);
		tvLevel=(TextView) findViewById(R.id.tv_level);
		tvGold=(TextView) findViewById(R.id.tv_gold);
		
		TextView tv_title_content=(TextView) findViewById(R.id.lewan_title_content);
		tv_title_content.setText("兑换中心");
		
		findViewById(R.id.lewan_title_goback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void loadData(){
		RequestParams requestParams = new RequestParams("http://sdk.app.example/json/AndroidClient/materailList.html");
		requestParams.addBodyParameter("page", pageIndex+"");
		requestParams.addBodyParameter("rows", pageSize+"");
		// Closed again by both onSuccess and onError.
		showProgressDialog();
		x.http().post(requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				closeProgressDialog();
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArray=jsonObject.getJSONArray("rows");
	    			// A missing rows key makes getJSONArray throw, which the catch below handles;
	    			// an empty array returns without notifying the adapter.
	    			if (jsonArray == null||jsonArray.length()==0) {
						return;
					}
					
					for(int i=0;i<jsonArray.length();i++){
						Gson gson=new Gson();
						// Each element is read back as a string and parsed by Gson into an
						// ExchangeInfo; a null result is skipped.
						ExchangeInfo exchangeInfo=gson.fromJson(jsonArray.getString(i), ExchangeInfo.class);
						if (exchangeInfo != null) {	
							// Replaces the T separator of the server's date-time text with a space
							// for display.
							exchangeInfo.effectiveDate=exchangeInfo.effectiveDate.replace("T", " ");
							list.add(exchangeInfo);
						}
					}
					
					exChangeListAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					exChangeListAdapter.notifyDataSetChanged(); // for the items added before the error
				}
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume so the header updates after returning from the login screen in
		// UserActivity.
		if (GlobleParams.getInstance().ISLOGIN) {
			ll_not_login.setVisibility(View.GONE);
			ll_login.setVisibility(View.VISIBLE);
			initUserInfo();
		} else {
			ll_login.setVisibility(View.GONE);
			ll_not_login.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 填充用户信息
	 */
	private void initUserInfo() {
		GlobleParams params = GlobleParams.getInstance();
		tvName.setText("用户名 : " + params.USER_NAME);
		// Html.fromHtml turns each &#160; into a non-breaking space, padding the two-character
		// label so it lines up with the other labels.
		tvLevel.setText(Html.fromHtml("等&#160;&#160;&#160;&#160;级 : " + params.LEVEL));
		tvGold.setText("乐玩币 : " + params.LEWANMONEY);
	}
	
	@Override
	public void onClick(View v) {
		// While logged in, taps on the not-logged-in area, the login button and the avatar do
		// nothing.
		if (GlobleParams.getInstance().ISLOGIN) {
			return;
		}
		if (v == ll_not_login||v==loginBtn||v==m_rl_avatar) {
			Intent intent = new Intent(this, UserActivity.class);
			startActivity(intent);
			startAnimation();
		}
	}
	
	public void showLoginDialog(){
		// Request code 42 ties this dialog to onPositiveButtonClicked; setCancelable(false) means
		// the user has to pick a button.
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
		.setTitle("登录提示")
		.setMessage("您还没有登录")
		.setPositiveButtonText("登录")
		.setNegativeButtonText("取消")
		.setRequestCode(42)
		.setCancelable(false)
		.setTag("custom-tag")
		.show();
	}
	
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		if(requestCode == 42){
			Intent intent = new Intent(this, UserActivity.class);
			startActivity(intent);
			startAnimation();
		}
	}
	@Override
	public void onNegativeButtonClicked(int requestCode) {
		
	}
	
	@Override
	public void onNeutralButtonClicked(int requestCode) {
	}
	

	
	private void showExchangeDialog(int type,String id) {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// A new dialog and content view are built on every call, and initDialog rebinds the view
		// fields to them, so the listeners below read this dialog's inputs.
		dialog=builder.create();
		View contentView=View.inflate(this, R.layout.dialog_exchange, null);
		dialog.setView(contentView);
		initDialog(contentView);
		// Type 1 shows the phone, address and name rows; type 2 hides address and name and leaves
		// the phone row as the layout defines it; other types keep the layout defaults.
		switch (type) {
		case 1:
			dialog_ll_phone.setVisibility(View.VISIBLE);
			dialog_ll_address.setVisibility(View.VISIBLE);
			dialog_ll_name.setVisibility(View.VISIBLE);
		break;
		case 2:
			dialog_ll_address.setVisibility(View.GONE);
			dialog_ll_name.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		tv_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation follows the visible rows: type 1 requires all three fields, and type
				// 2 requires only the phone and sends empty address and name. A failed check
				// returns before dismiss, so the dialog stays open for correction; for any other
				// type the click only dismisses it.
				if(type==1){
					String phoneNum=et_phone.getText().toString();
					String mailingAddress=et_address.getText().toString();
					String personName=et_name.getText().toString();
					if(TextUtils.isEmpty(phoneNum)||TextUtils.isEmpty(mailingAddress)||TextUtils.isEmpty(personName)){
						showToast("信息未填写完整,请检查后重试");
						return;
					}else{
						goExchange(phoneNum,mailingAddress,personName,id);
					}
				}else if (type==2) {
					String phoneNum=et_phone.getText().toString();
					if(TextUtils.isEmpty(phoneNum)){
						showToast("信息未填写完整,请检查后重试");
						return;
					}else{
						goExchange(phoneNum,"","",id);
					}
					
				}
				// Dismissed as soon as the request is started, without waiting for its result; the
				// outcome arrives later as a toast.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Posts the user's code and id from GlobleParams with the item id and the contact details,
	 * always sending an empty QQ field. The server's msg is shown as a toast, and a response
	 * without msg is only logged.
	 */
	private void goExchange(String phoneNum,String mailingAddress,String personName,String id) {
		GlobleParams params=GlobleParams.getInstance();
		RequestParams requestParams = new RequestParams("http://sdk.app.example/json/AndroidClient/materailExchageNew.html");
		requestParams.addBodyParameter("user.code", params.USER_CODE);
		requestParams.addBodyParameter("user.id", params.USER_ID);
		requestParams.addBodyParameter("clientmaterial.id", id);
		requestParams.addBodyParameter("clientexchage.exchagePhone", phoneNum);
		requestParams.addBodyParameter("clientexchage.exchageAddr", mailingAddress);
		requestParams.addBodyParameter("clientexchage.exchageName", personName);
		requestParams.addBodyParameter("clientexchage.exchageQq", "");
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
					JSONObject json=new JSONObject(result);
					showToast(json.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Must run before the visibility switch and the listener setup in showExchangeDialog, since
	 * both use the fields assigned here.
	 */
	private void initDialog(View contentView) {
		dialog_ll_phone=(LinearLayout) contentView.findViewById(R.id.ll_1);
		dialog_ll_address=(LinearLayout) contentView.findViewById(R.id.ll_2);
		dialog_ll_name=(LinearLayout) contentView.findViewById(R.id.ll_3);
		
		et_phone=(EditText)contentView.findViewById(R.id.et_1);
		et_address=(EditText)contentView.findViewById(R.id.et_2);
		et_name=(EditText)contentView.findViewById(R.id.et_3);
		
		tv_get=(TextView) contentView.findViewById(R.id.v_get);
		tv_cancel=(TextView) contentView.findViewById(R.id.concer);
		
	}
	
}
