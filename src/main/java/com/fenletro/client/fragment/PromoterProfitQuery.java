/*
 * A promoter picks a date range and queries either registrations or recharges, and the results
 * fill one of two lists. The start and end text views hold yyyy-MM-dd strings. Tapping either one
 * opens a date picker through selectDate, and editingDate records which field the shared
 * dateListener writes back to. The query button turns the radio group into type, checks the range
 * and posts the request. The callback then refills both backing lists and shows only the list and
 * header for that type, or the default view when the total is zero. init needs the injected views,
 * so it must run after injection.
 */
package com.fenletro.client.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.activity.PromoterActivity;
import com.fenletro.client.adapter.QueryRechargeAdapter;
import com.fenletro.client.adapter.QueryRegisterAdapter;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.QueryRechargeInfo;
import com.fenletro.client.domain.QueryRegisterInfo;
import com.fenletro.client.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PromoterProfitQuery extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.query_group)
	private RadioGroup m_group;
	@ViewInject(R.id.query_default)
	private TextView m_default;
	@ViewInject(R.id.query_start)
	private TextView m_start;
	@ViewInject(R.id.quert_end)
	private TextView m_end;
	@ViewInject(R.id.query)
	private TextView m_query;

	@ViewInject(R.id.query_rclist)
	private ListView m_rclist;
	@ViewInject(R.id.query_rglist)
	private ListView m_rglist;
	@ViewInject(R.id.query_rg_header)
	private LinearLayout m_rg_header;
	@ViewInject(R.id.query_rc_header)
	private LinearLayout m_rc_header;
	private Calendar calendar;
	private QueryRegisterAdapter rgadapter;
	private QueryRechargeAdapter rcadapter;
	private ArrayList<QueryRegisterInfo> rginfos;
	private ArrayList<QueryRechargeInfo> rcinfos;

	/**
	 * Field the picker result goes to: 0 none, 1 start, 2 end. onClick sets it just before opening
	 * the dialog, and dateListener reads it when a date is chosen.
	 */
	private int editingDate = 0;
	/**
	 * 1 selects registrations and 2 recharges. The success callback reads it to choose the row
	 * layout and which list to show.
	 */
	private int type = 0;

	@Override
	protected int getContextView() {
		return R.layout.layout_promoter_query;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((PromoterActivity) getActivity()).setTitle("推广详情");
		// Injection has to come before init, which sets listeners and text on the injected views.
		x.view().inject(this, getView());

		init();
	}

	private void init() {
		m_start.setOnClickListener(this);
		m_end.setOnClickListener(this);
		m_query.setOnClickListener(this);

		rginfos = new ArrayList<QueryRegisterInfo>();
		rcinfos = new ArrayList<QueryRechargeInfo>();
		calendar = Calendar.getInstance();
		// The click handler parses these texts by fixed character positions, so they must keep the
		// yyyy-MM-dd layout.
		m_start.setText(TimeHelper.getTime("yyyy-MM-dd"));
		m_end.setText(TimeHelper.nextWeek("yyyy-MM-dd"));
		rgadapter = new QueryRegisterAdapter(getActivity(), rginfos);
		rcadapter = new QueryRechargeAdapter(getActivity(), rcinfos);
	}

	@Override
	public void onClick(View v) {
		if (v == m_start) {
			String now = m_start.getText().toString();
			// Characters 0-3 are the year, 5-6 the month and 8-9 the day. The month is 1-based
			// here, and selectDate converts it.
			int year = Integer.parseInt(now.substring(0, 4));
			int month = Integer.parseInt(now.substring(5, 7));
			int day = Integer.parseInt(now.substring(8, 10));
			editingDate = 1;
			selectDate(year, month, day);
		} else if (v == m_end) {
			String nextweek = m_end.getText().toString();
			int year = Integer.parseInt(nextweek.substring(0, 4));
			int month = Integer.parseInt(nextweek.substring(5, 7));
			int day = Integer.parseInt(nextweek.substring(8, 10));
			editingDate = 2;
			selectDate(year, month, day);
		} else if (v == m_query) {

			// If neither known button is checked, type keeps its previous value, which starts at
			// 0.
			int id = m_group.getCheckedRadioButtonId();
			if (id == R.id.query_register) {
				type = 1;
			} else if (id == R.id.query_recharge) {
				type = 2;
			}
			String start = m_start.getText().toString();
			String end = m_end.getText().toString();
			// Stripping the dashes turns yyyy-MM-dd into an eight-digit yyyyMMdd integer whose
			// numeric order matches calendar order, so one int comparison checks the range. Equal
			// dates pass.
			int startDate = Integer.parseInt(start.replace("-", "").trim());
			int endDate = Integer.parseInt(end.replace("-", "").trim());
			if (startDate > endDate) {
				showToast("起始日期不能小于截止日期");
			} else {
				showProgressDialog();
				RequestParams queryParams = new RequestParams("http://android.sdk.example/json/AndroidClient/ProfitQuery.html");
				queryParams.addBodyParameter("query_type", type + "");
				queryParams.addBodyParameter("createTimeBegin", start);
				queryParams.addBodyParameter("createTimeEnd", end);
				queryParams.addBodyParameter("channelId", GlobleParams.channel);

				x.http().post(queryParams, new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						JSONObject JSON;
						try {
							JSON = new JSONObject(result);
							if (JSON.getBoolean("success")) {
								// Both lists are cleared whatever the type, so rows from an
								// earlier query of the other kind do not linger.
								rginfos.clear();
								rcinfos.clear();
								JSONObject jsonObject = JSON.getJSONObject("data");
								String total = jsonObject.getString("total");
								// total arrives as a string. Zero takes the else branch, which
								// shows the default view instead of rows.
								if (Integer.parseInt(total) != 0) {
									JSONArray jsonArray = jsonObject.getJSONArray("rows");
									for (int i = 0; i < jsonArray.length(); i++) {
										// Each row is a positional array. Registration rows are
										// code, game name, date; recharge rows start with the game
										// name, then code, date and amount.
										JSONArray jsonInfo = jsonArray.getJSONArray(i);
										if (type == 1) {
											QueryRegisterInfo queryInfo = new QueryRegisterInfo();
											queryInfo.code = jsonInfo.getString(0);
											queryInfo.gameName = jsonInfo.getString(1);
											queryInfo.date = jsonInfo.getString(2);
											rginfos.add(queryInfo);
										} else if (type == 2) {
											QueryRechargeInfo queryInfo = new QueryRechargeInfo();
											queryInfo.gameName = jsonInfo.getString(0);
											queryInfo.code = jsonInfo.getString(1);
											queryInfo.date = jsonInfo.getString(2);
											// The amount is an integer count of hundredths, and
											// valueOf with scale 2 divides it by 100. For example,
											// 1250 gives 12.50, which strips to 12.5. 1000 gives
											// 10.00, which strips to 1E+1, and toPlainString
											// prints it as 10.
											queryInfo.amount = java.math.BigDecimal.valueOf(Integer.parseInt(jsonInfo.getString(3)), 2).stripTrailingZeros().toPlainString();
											rcinfos.add(queryInfo);
										}
									}
									if (type == 1) {
										if (rgadapter != null) {
											// Only the list and header for the current type stay
											// visible. setAdapter rebinds the list so it renders
											// the refilled data.
											m_rclist.setVisibility(View.GONE);
											m_rc_header.setVisibility(View.GONE);
											m_rglist.setVisibility(View.VISIBLE);
											m_rg_header.setVisibility(View.VISIBLE);
											m_rglist.setAdapter(rgadapter);
											m_default.setVisibility(View.GONE);
										}
									} else if (type == 2) {
										if (rcadapter != null) {
											m_rglist.setVisibility(View.GONE);
											m_rg_header.setVisibility(View.GONE);
											m_rclist.setVisibility(View.VISIBLE);
											m_rc_header.setVisibility(View.VISIBLE);
											m_rclist.setAdapter(rcadapter);
											m_default.setVisibility(View.GONE);
										}
									}
								} else {
									// Both lists are empty here, and notifying the adapters clears
									// any rows already on screen. Both headers hide and the
									// default view appears.
									rgadapter.notifyDataSetChanged();
									rcadapter.notifyDataSetChanged();
									m_rg_header.setVisibility(View.GONE);
									m_rc_header.setVisibility(View.GONE);
									m_default.setVisibility(View.VISIBLE);
								}

							}
						} catch (JSONException e) {
							// Parse errors are only logged, and the progress dialog was already
							// closed at the top of onSuccess.
							e.printStackTrace();
						}

					}

					@Override
					public void onFinished() {

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallBack) {
						closeProgressDialog();
						// Only HttpException gives feedback: a status of 500 or above shows one
						// toast and other codes another. Any other error just closes the dialog.
						if (ex instanceof HttpException) { // 网络错误
							HttpException httpEx = (HttpException) ex;
							int responseCode = httpEx.getCode();
							if (responseCode >= 500) {
								showToast("连接超时请缩短查询时间隔");
								return;
							} else {
								showToast("网络异常,请检查您的网络连接是否打开");
								return;
							}
						}
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

				});
			}
		}
	}

	/**
	 * Serves both date fields, and editingDate decides which text view gets the formatted result.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The Date constructor takes years since 1900 and a 0-based month, which matches the
			// 0-based monthOfYear the picker delivers.
			calendar.setTime(new Date(year - 1900, monthOfYear, dayOfMonth));
			String time = TimeHelper.getTime("yyyy-MM-dd", calendar);
			if (editingDate == 1) {
				m_start.setText(time);
			} else if (editingDate == 2) {
				m_end.setText(time);
			}

		}
	};

	/**
	 * month comes from the text and is 1-based, so it is lowered by one for DatePickerDialog. No
	 * dialog opens when the fragment has no activity.
	 */
	private void selectDate(int year, int month, int day) {
		if (getActivity() != null) {
			DatePickerDialog dialog = new DatePickerDialog(getActivity(),
					dateListener, year, month - 1, day);
			dialog.show();
		}
	}

}
