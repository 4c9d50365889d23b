/*
 * Shows a check-in calendar for the current month and lets a logged-in user check in. init fills
 * the grid through CalenderAdapter using today's year, month and day. onResume shows the balance
 * and fetches which days are already signed, passing their day numbers to the adapter. Tapping the
 * check-in area posts a sign request; on success it re-fetches the list and adds the returned
 * amount to the balance held in GlobleParams. The error and cancel callbacks are empty, so a
 * failed request leaves the screen unchanged.
 */
package com.fenletro.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.adapter.CalenderAdapter;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.utils.SpecialCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SignInActivity extends BaseActivity implements View.OnClickListener {

	private GridView mGridView;
	private CalenderAdapter adapter;
	private TextView myGold;
	private LinearLayout llCheckin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sign_in);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		mGridView = (GridView) findViewById(R.id.gridview);
		((TextView) findViewById(R.id.lewan_title_content)).setText("签到");
		Calendar calendar = Calendar.getInstance();

		int year_c = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1–12; for example, 2 becomes 3.
		int month_c = calendar.get(Calendar.MONTH) + 1;
		int day_c = calendar.get(Calendar.DATE);

		adapter = new CalenderAdapter(this, year_c, month_c, day_c);
		mGridView.setAdapter(adapter);
		TextView tv_text1 = (TextView) findViewById(R.id.tv_text01);
		TextView tv_text2 = (TextView) findViewById(R.id.tv_text02);
		myGold = (TextView) findViewById(R.id.tv_text04);
		llCheckin = (LinearLayout) findViewById(R.id.linear_checkin);

		// The header is the year, the month, a tab, then the weekday name.
		tv_text1.setText(year_c + "年" + month_c + "月" + "\t" + getWeekday());
		tv_text2.setText(day_c + "");
		llCheckin.setOnClickListener(this);
	}

	/**
	 * 返回今天的星期
	 * 
	 * @return 星期
	 */
	private String getWeekday() {
		String weekday = "";
		// Values 1–6 map to Monday through Saturday, and any other value, 0 or 7 included, falls
		// to Sunday.
		int weekdayInt = SpecialCalendar.getTodayInWeekday();
		switch (weekdayInt) {
		case 1:
			weekday = "星期一";
			break;
		case 2:
			weekday = "星期二";
			break;
		case 3:
			weekday = "星期三";
			break;
		case 4:
			weekday = "星期四";
			break;
		case 5:
			weekday = "星期五";
			break;
		case 6:
			weekday = "星期六";
			break;
		default:
			weekday = "星期天";
			break;
		}
		return weekday;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A logged-out user gets neither the balance text nor the fetch, so the calendar shows no
		// sign marks.
		if (GlobleParams.getInstance().ISLOGIN) {
			myGold.setText("我的乐玩币:" + GlobleParams.getInstance().LEWANMONEY);
			readUserSignInfo();
		}
	}

	/**
	 * 获取用户的签到信息
	 */
	private void readUserSignInfo() {
		RequestParams requestParams = new RequestParams("http://android.sdk.app.example/json/AndroidClient/getSignList.html");
		requestParams.addQueryStringParameter("user.code", GlobleParams.getInstance().USER_CODE);
		requestParams.addQueryStringParameter("method", Long.toString(SystemClock.currentThreadTimeMillis()).trim());
		x.http().get(requestParams, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					JSONArray array = json.getJSONArray("rows");
					String s = null;
					List<Integer> signInfos = new ArrayList<Integer>();
					for (int i = 0; i < array.length(); i++) {
						// Each array element is turned back into a string and parsed again as its
						// own JSONObject.
						JSONObject object = new JSONObject(array.get(i).toString());
						s = object.getString("countDay");
						// This keeps the text after the last '-', so "x-x-07" becomes "07" and
						// then 7. With no '-', lastIndexOf gives -1, and the whole string is
						// parsed.
						s = s.substring(s.lastIndexOf("-") + 1);
						try {
							// An entry that cannot be parsed is skipped alone, and the other days
							// are still collected.
							signInfos.add(Integer.parseInt(s));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The adapter receives day-of-month numbers and then redraws the grid.
					adapter.setSignInfo(signInfos);
					adapter.notifyDataSetChanged();
				} catch (JSONException e1) {
					// If "rows" is missing or is not an array, the adapter is not updated.
					e1.printStackTrace();
				}
			}
		});
	}

	/**
	 * 用户签到
	 */
	@Override
	public void onClick(View v) {
		if(GlobleParams.getInstance().ISLOGIN){
			sendSignRequest();
		}else{
			// This opens UserActivity with its default fragment and no TYPE extra.
			startActivity(new Intent(this, UserActivity.class));
			showToast("请登录后再签到");
			startAnimation();
		}
	}

	/**
	 * 签到请求
	 */
	private void sendSignRequest() {
		RequestParams requestParams = new RequestParams("http://android.sdk.app.example/json/AndroidClient/userSign.html");
		// These are sent as POST body parameters rather than in the query string.
		requestParams.addBodyParameter("user.code", GlobleParams.getInstance().USER_CODE);
		requestParams.addBodyParameter("userId", GlobleParams.getInstance().USER_ID);
		x.http().post(requestParams, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject JSON = new JSONObject(result);
					// 获取签到结果
					showToast(JSON.getString("msg"));
					// 判断是否签到成功
					if (JSON.getBoolean("success")) {
						// 重新获取用户签到信息
						readUserSignInfo();

						// "data" carries the reward amount as text. The refresh above is already
						// issued before it is parsed, so a parse failure still refreshes the
						// calendar but leaves the balance unchanged.
						double count = Double.parseDouble(JSON.getString("data"));
						GlobleParams.getInstance().LEWANMONEY += count;
						myGold.setText("我的乐玩币:" + GlobleParams.getInstance().LEWANMONEY);
					}
				} catch (Exception e) {
					// Any JSON or number error ends up here; the toast shows only if "msg" was
					// read first.
					e.printStackTrace();
				}
			}

		});
	}
}
