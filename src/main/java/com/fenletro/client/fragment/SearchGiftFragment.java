/*
 * Search results for gifts: newInstance stores the search key, and onActivityCreated binds the
 * list to a GiftListAdapter over a list the fragment owns, then sends a GET with the key. Rows
 * from the reply replace that list's contents in place and the adapter is told to redraw. Clicks
 * come through the listener given to the adapter, which takes the GiftInfo from the clicked view's
 * tag, so the adapter must set that tag.
 */
package com.fenletro.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenletro.client.R;
import com.fenletro.client.activity.BaseActivity;
import com.fenletro.client.activity.GiftDetailActivity;
import com.fenletro.client.adapter.GiftListAdapter;
import com.fenletro.client.common.ConstantValue;
import com.fenletro.client.domain.GiftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 搜索结果: 礼包
 */
public class SearchGiftFragment extends BaseFragment {
	private String key;
	private final ArrayList<GiftInfo> giftInfos = new ArrayList<GiftInfo>();
	private GiftListAdapter adapter;

	public static SearchGiftFragment newInstance(String key) {
		SearchGiftFragment f = new SearchGiftFragment();
		// The key is a plain field, not an argument Bundle, so a fragment recreated by the
		// framework has a null key.
		f.key = key;
		return f;
	}

	@Override
	protected int getContextView() {
		return R.layout.layout_gift_list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView listView = (ListView) getView().findViewById(R.id.lewan_gift_list);
		adapter = new GiftListAdapter(getActivity(), giftInfos, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag must hold the row's GiftInfo, or the cast fails.
				GiftInfo info = (GiftInfo) v.getTag();
				Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
				intent.putExtra("giftId", info.giftId);
				intent.putExtra("giftName", info.giftName);
				intent.putExtra("giftPic", info.giftPic);
				startActivity(intent);
				((BaseActivity) getActivity()).startAnimation();
			}
		});
		listView.setAdapter(adapter);
		RequestParams params = new RequestParams(ConstantValue.SEARCH_GIFT);
		params.addQueryStringParameter("key", key);
		x.http().get(params, new MyRequestCallBack(params) {
			@Override
			public void onResultSuccess(String result) throws Exception {
				JSONArray rows = new JSONObject(result).getJSONArray("rows");
				// Cleared only after rows parsed, so a reply without a rows array leaves the
				// earlier results in place.
				giftInfos.clear();
				for (int i = 0; i < rows.length(); i++) {
					GiftInfo info = gson.fromJson(rows.getString(i), GiftInfo.class);
					// Replaces every T with a space, turning a date-T-time stamp into date and
					// time separated by a space; null stays null.
					info.giftTime = info.giftTime == null ? null : info.giftTime.replace("T", " ");
					giftInfos.add(info);
				}
				if (giftInfos.isEmpty()) {
					showToast("没有找到相关礼包");
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
