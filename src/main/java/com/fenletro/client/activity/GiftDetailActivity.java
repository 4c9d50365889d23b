/*
 * Runs the screen for claiming one gift by id: it fills two spinners with placeholder rows,
 * records the gift name in search history, and fetches the gift's types into giftDetail. Choosing
 * a type fetches that type's servers into serversId. The spinner listeners keep typeId and
 * serverId up to date. The submit button then sends both ids with the user code. On success it
 * shows the message in a dialog, offers to copy the key after the colon, and stores a
 * MyGiftHistory row unless that key is already saved. A type can only be resolved after giftDetail
 * has loaded.
 */
package com.fenletro.client.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenletro.client.R;
import com.fenletro.client.domain.GiftDetail;
import com.fenletro.client.domain.GiftServeice;
import com.fenletro.client.domain.MyGiftHistory;
import com.fenletro.client.engine.HistoryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GiftDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView goback;
	private String giftId;
	private String giftName;
	private String giftPic;
	/**
	 * Empty or null means no gift type is chosen; it is set only by the type spinner listener.
	 */
	private String typeId;
	/**
	 * Empty means no server is chosen, and "-1" marks the all-servers entry built in getServers.
	 */
	private String serverId;
	private ClipboardManager cmb;
	private TextView giftDetailTitle;
	private Spinner giftTypeSpinner;
	private Spinner giftServerSpinner;
	private Button back;// 返回按钮
	private Button giftSubmit;
	/**
	 * Server ids that run parallel to the server spinner, shifted by one because the spinner has a
	 * placeholder at position 0.
	 */
	private ArrayList<String> serversId;
	/**
	 * Filled by initData; the type spinner listener indexes its giftTypeList by spinner position
	 * minus one.
	 */
	private GiftDetail giftDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		goback = (ImageView) findViewById(R.id.lewan_title_goback);
		((TextView) findViewById(R.id.lewan_title_content)).setText("领取礼包");
		giftDetailTitle = (TextView) findViewById(R.id.lewan_giftdetail_title);
		giftTypeSpinner = (Spinner) findViewById(R.id.lewan_giftdetail_type_spinner);
		giftServerSpinner = (Spinner) findViewById(R.id.lewan_giftdetail_server_spinner);
		back = (Button) findViewById(R.id.lewan_giftdetail_back_btn);
		giftSubmit = (Button) findViewById(R.id.lewan_giftdetail_btn);
		cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		init();
	}

	private void init() {
		giftId = getIntent().getStringExtra("giftId");
		giftName = getIntent().getStringExtra("giftName");
		giftPic = getIntent().getStringExtra("giftPic");

		// 设置标题
		giftDetailTitle.setText(giftName + "免费礼品卡");
		ArrayList<String> defaultTypes = new ArrayList<String>();
		ArrayList<String> defaultServers = new ArrayList<String>();
		defaultTypes.add("请选择礼包类型");
		defaultServers.add("请选择区服信息");
		// 加载默认礼包类型
		initDetailSpinner(giftTypeSpinner, defaultTypes, 1);
		// 加载默认服务器
		initDetailSpinner(giftServerSpinner, defaultServers, 2);

		if (!TextUtils.isEmpty(giftName)) {
			HistoryUtils.saveUserHistory(this, giftName);
		}
		setListener();

		initData();
	}

	/**
	 * 设置点击事件的监听器
	 */
	private void setListener() {
		back.setOnClickListener(this);
		goback.setOnClickListener(this);
		giftSubmit.setOnClickListener(this);
	}

	/**
	 * 点击事件的处理
	 */
	@Override
	public void onClick(View v) {
		if (v == back || v == goback) {
			finish();
		} else if (v == giftSubmit) {
			// 点击领取礼包 首先检查是否有选择礼包类型/区服
			if (TextUtils.isEmpty(typeId)) {
				showToast("请选择礼包类型");
				return;
			} else if (TextUtils.isEmpty(serverId)) {
				showToast("请选择区服");
				return;
			} else {
				// The all-servers sentinel is sent as an empty serverId. goToGetGift reads the
				// field synchronously while building its query, so restoring "-1" right after
				// keeps a second click from failing the isEmpty check.
				if (serverId.equals("-1")) {
					serverId = "";
				}
				goToGetGift();
				if (TextUtils.isEmpty(serverId)) {
					serverId = "-1";
				}
			}

		}

	}

	/**
	 * 初始化所有数据
	 */
	private void initData() {
		showProgressDialog();
		RequestParams params = new RequestParams(
				"http://android.sdk.gamesite.example/homejson/Client/getGiftDetail.html");
		params.addQueryStringParameter("id", giftId);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				closeProgressDialog();
				if (ex instanceof HttpException) {
					HttpException httpEx = (HttpException) ex;
					// Status codes of 500 and above get the server-busy message; anything else,
					// including non-HTTP failures, gets the network message.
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
				closeProgressDialog();
				Gson gson = new Gson();
				giftDetail = gson.fromJson(result, GiftDetail.class);
				// Only after this succeeds does a type selection other than position 0 have an
				// array to index.
				if (giftDetail.success) {
					ArrayList<String> giftTypeList = new ArrayList<String>();
					for (int i = 0; i < giftDetail.giftTypeList.length; i++) {
						giftTypeList.add(giftDetail.giftTypeList[i].name);
					}
					// The placeholder goes in at index 0, so spinner position p maps to
					// giftTypeList[p - 1]. For example, entries [placeholder, A, B] with position
					// 2 selected give giftTypeList[1].
					giftTypeList.add(0, "请选择礼包类型");
					initDetailSpinner(giftTypeSpinner, giftTypeList, 1);
				} else {
					showToast("获取礼包信息失败");
				}

			}
		});

	}

	// 封装Spinner代码
	@SuppressLint("NewApi")
	public void initDetailSpinner(Spinner spinner, ArrayList<String> list,
			final int type) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.lewan_spinner_item,
				list);
		// Picks the drop-down row layout according to the platform API level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			adapter.setDropDownViewResource(R.layout.drop_down_item13);
		} else {
			adapter.setDropDownViewResource(R.layout.drop_down_item);
		}
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 如果是type==1,则代表初始化的是typeSpinner,并需要在选择的时候加载不同的
				// 服务器信息,否则就直接设置选择的服务器ID
				if (type == 1) {
					if (position != 0) {
						// The server spinner is rebuilt asynchronously. Until it reselects,
						// serverId keeps whatever value it had before.
						getServers(giftDetail.giftTypeList[position - 1].id);
						typeId = giftDetail.giftTypeList[position - 1].id;
					} else {
						typeId = "";
					}
				} else {
					if (position != 0) {
						// Relies on serversId having been filled by the same getServers response
						// that built this spinner's list.
						serverId = serversId.get(position - 1);
					} else {
						serverId = "";
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	/**
	 * 根据选择的礼包类型,获取适配的区服列表
	 */
	private void getServers(String typeId) {
		showProgressDialog();
		RequestParams params = new RequestParams(
				"http://android.sdk.gamesite.example/homejson/Client/getNewServers.html");
		params.addQueryStringParameter("id", giftId);
		params.addQueryStringParameter("typeId", typeId);
		// A random number from 0 to 99999 is sent as a string with every request.
		params.addQueryStringParameter("security", new Random().nextInt(100000)
				+ "".trim());

		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallBack) {
				closeProgressDialog();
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
				closeProgressDialog();
				ArrayList<String> servers = new ArrayList<String>();
				// Reset on every response, so an unsuccessful response leaves no ids. Its lone
				// message row then sits at position 0 and resolves to an empty serverId.
				serversId = new ArrayList<String>();
				JSONObject json;
				try {
					json = new JSONObject(result);
					boolean isSuccess = json.getBoolean("success");
					if (isSuccess) {
						JSONArray jsonArray = json.getJSONArray("gameServers");
						for (int i = 0; i < jsonArray.length(); i++) {
							String string = jsonArray.getString(i);
							// Empty or literal "null" entries collapse into a single all-servers
							// row. It is inserted at index 0 in both lists to keep them parallel.
							// For example, ["null", {id 7, S1}] yields servers [all, S1] and
							// serversId [-1, 7].
							if (TextUtils.isEmpty(string)
									|| "null".equals(string)) {
								if (!servers.contains("全服通用")) {
									servers.add(0, "全服通用");
									serversId.add(0, "-1");
								}
							} else {
								JSONObject jsonIn = new JSONObject(string);
								GiftServeice giftServeice = new GiftServeice(
										jsonIn.getString("id"), jsonIn
												.getString("name"));
								servers.add(giftServeice.name);
								serversId.add(giftServeice.id);
							}
						}
						// Added only to the display list, which produces the one-position offset
						// the listener subtracts.
						servers.add(0, "请选择区服信息");
					} else {
						servers.add(0, "没有对应的礼包");
					}
					initDetailSpinner(giftServerSpinner, servers, 2);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器繁忙,请稍后重试");
				}

			}
		});

	}

	/**
	 * 点击领取礼包按钮 向服务器请求礼包信息
	 */
	private void goToGetGift() {
		showProgressDialog();
		RequestParams params = new RequestParams(
				"http://android.sdk.gamesite.example/homejson/Client/doGetGift.html");
		params.addQueryStringParameter("id", giftId);
		params.addQueryStringParameter("typeId", typeId);
		params.addQueryStringParameter("serverId", serverId);
		params.addQueryStringParameter("code", this.params.USER_CODE);
		params.addQueryStringParameter("call",
				new Random().nextInt(100000) + "".trim());
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallBack) {
				closeProgressDialog();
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
				closeProgressDialog();
				try {
					JSONObject JSON = new JSONObject(result);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							GiftDetailActivity.this);
					builder.setTitle("提示");
					builder.setMessage(JSON.getString("msg"));
					builder.setNegativeButton("确定", null);
					if (JSON.getBoolean("success")) {
						// Takes the text between the first and second colon of msg, trimmed. For
						// example, "领取成功: ABC123" gives "ABC123". A msg with no colon throws, the
						// catch below swallows it, and no dialog is shown.
						final String cdkey = JSON.getString("msg").split(":")[1].trim();
						builder.setPositiveButton("复制",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										cmb.setText(cdkey);
										showToast("已成功复制到剪切板");
									}
								});
						
					    // Looks the key up before saving so that repeated claims returning the
					    // same key add no duplicate history row.
					    List<MyGiftHistory> all = db.selector(MyGiftHistory.class).where("giftCdkey", "=", cdkey).findAll();
					    if(all==null ||all.size()==0 ){
					    	// The labels stored in history are the visible spinner texts, not the
					    	// ids.
					    	String giftType=giftTypeSpinner.getSelectedItem().toString();
							String giftServer=giftServerSpinner.getSelectedItem().toString();
							MyGiftHistory giftHistory=new MyGiftHistory(giftName, giftPic, giftServer, giftType, cdkey);
							db.save(giftHistory);
					    }
						
						
					}
					 builder.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

}
