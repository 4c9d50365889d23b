/*
 * Shows the promoter ranking. The fragment looks up its list and container in the activity, binds
 * an adapter to an initially empty list and issues a GET through MyRequestCallBack.
 * onResultSuccess turns the data array of [userName, money] rows into ranked entries.
 * loadCacheData hands non-empty cached text to onSuccess and only logs any exception.
 */
package com.fenletro.client.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenletro.client.R;
import com.fenletro.client.activity.PromoterActivity;
import com.fenletro.client.adapter.PromoterRankingAdapter;
import com.fenletro.client.domain.PromoterRankingInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 推广排行榜
 */
public class PromoterRanking extends BaseFragment {

	private ListView m_ranking_list;
	private PromoterRankingAdapter rankAdapter;
	private ArrayList<PromoterRankingInfo> rankingInfo;
	private LinearLayout m_rankingLayout;

	@Override
	protected int getContextView() {
		return R.layout.layout_promoter_ranking;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((PromoterActivity) getActivity()).setTitle("推广排行榜");
		m_ranking_list = (ListView) getActivity().findViewById(
				R.id.promoter_ranking_list);
		m_rankingLayout = (LinearLayout) getActivity().findViewById(
				R.id.liner_ranking);
		rankingInfo = new ArrayList<PromoterRankingInfo>();
		rankAdapter = new PromoterRankingAdapter(getActivity(), rankingInfo);
		// The adapter wraps rankingInfo itself, so filling that list later is what gives the list
		// its rows.
		RequestParams params = new RequestParams("http://android.sdk.example/json/AndroidClient/proRanking.html");
		x.http().get(params, new MyRequestCallBack(params) {

			@Override
			public void onResultSuccess(String result) throws Exception {
				JSONObject JSON = new JSONObject(result);
				if (JSON.getBoolean("success")) {
					JSONArray data = JSON.getJSONArray("data");
					// Clearing first means a second delivery replaces the entries instead of
					// appending to them.
					rankingInfo.clear();
					for (int i = 0; i < data.length(); i++) {
						JSONArray jsonInfo = data.getJSONArray(i);
						PromoterRankingInfo info = new PromoterRankingInfo();
						// The addition runs before the concatenation, so index 0 becomes "1" and
						// index 9 becomes "10".
						info.ranking = i + 1 + "".trim();
						info.userName = jsonInfo.getString(0);
						info.money = jsonInfo.getString(1);
						rankingInfo.add(info);
					}
					// The ranking container only becomes visible after a successful parse.
					m_rankingLayout.setVisibility(View.VISIBLE);
					m_ranking_list.setAdapter(rankAdapter);
				}
			}

			@Override
			public void loadCacheData(String cache) {

				try {
					if (!TextUtils.isEmpty(cache)) {
						onSuccess(cache);
					}
				} catch (Exception e) {
					LogUtil.i(e.getMessage(), e);
				}
			}
		});
	}
}
