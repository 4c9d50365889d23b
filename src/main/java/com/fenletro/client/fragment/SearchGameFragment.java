/*
 * Search results for games: newInstance stores the search key, and onActivityCreated binds the
 * list to a GameListAdapter over a list the fragment owns, then sends a GET with the key. The
 * reply's rows array replaces that list's contents in place, so the adapter, holding the same
 * list, only needs notifyDataSetChanged. Tapping a row opens GameDetailActivity with that game's
 * id.
 */
package com.fenletro.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenletro.client.R;
import com.fenletro.client.activity.BaseActivity;
import com.fenletro.client.activity.GameDetailActivity;
import com.fenletro.client.adapter.GameListAdapter;
import com.fenletro.client.common.ConstantValue;
import com.fenletro.client.domain.GameInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 搜索结果: 游戏
 */
public class SearchGameFragment extends BaseFragment {
	private String key;
	private final ArrayList<GameInfo> gameInfos = new ArrayList<GameInfo>();
	private GameListAdapter adapter;

	public static SearchGameFragment newInstance(String key) {
		SearchGameFragment f = new SearchGameFragment();
		// The key is a plain field, not an argument Bundle, so a fragment recreated by the
		// framework has a null key.
		f.key = key;
		return f;
	}

	@Override
	protected int getContextView() {
		return R.layout.layout_game_list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView listView = (ListView) getView().findViewById(R.id.pull_refresh_list);
		adapter = new GameListAdapter(getActivity(), gameInfos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), GameDetailActivity.class);
				// The click position equals the gameInfos index as long as the list has no header
				// views.
				intent.putExtra("gameId", gameInfos.get(position).id);
				startActivity(intent);
				((BaseActivity) getActivity()).startAnimation();
			}
		});
		RequestParams params = new RequestParams(ConstantValue.SEARCH_GAME);
		params.addQueryStringParameter("key", key);
		x.http().get(params, new MyRequestCallBack(params) {
			@Override
			public void onResultSuccess(String result) throws Exception {
				JSONArray rows = new JSONObject(result).getJSONArray("rows");
				// Cleared only after rows parsed, so a reply without a rows array leaves the
				// earlier results in place.
				gameInfos.clear();
				for (int i = 0; i < rows.length(); i++) {
					// Each row is parsed by Gson from its own JSON text.
					gameInfos.add(gson.fromJson(rows.getString(i), GameInfo.class));
				}
				if (gameInfos.isEmpty()) {
					showToast("没有找到相关游戏");
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
