/*
 * Shows a paged list of games for one category, chosen by `type`, which picks the `gameSortValue`
 * in the request URL. Each page of `rows` items is fetched with GET, mapped to `AppInfoEntity`,
 * and appended to `mData`, the list the adapter shows. A snapshot is then handed to a background
 * thread that checks local download status and posts to `mHandler` to refresh the adapter.
 * Scrolling to the bottom loads the next page; an empty page stops load-more and resets `page` to
 * 1. Each `onResume` repeats the status check on a copy.
 */
package com.fenletro.client.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fenletro.client.R;
import com.fenletro.client.activity.GameDetailActivity;
import com.fenletro.client.activity.MainActivity;
import com.fenletro.client.domain.GameInfo;
import com.fenletro.client.widget.RefreshListView;
import com.other.appmarket.adapter.BestAppAdapter;
import com.other.appmarket.entity.AppInfoEntity;
import com.other.appmarket.manager.ApkManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fragment。 1.显示游戏列表。 2.实现滑动到底部加载更多数据。
 */
@SuppressLint("HandlerLeak")
public class GameFragment extends BaseFragment {
	/**
	 * `type` values: `NET_GAME` requests `client_internet_game` and `SINGLE_GAME` requests
	 * `client_local_game`.
	 */
	public static final int NET_GAME = 1;
	public static final int SINGLE_GAME = 2;
	/**
	 * 当前Fragment的类型。 NET_GAME代表网络游戏。
	 * SINGLE_GAME代表单机游戏。
	 */
	private int type;

	private RefreshListView listView;
	private BestAppAdapter mAdapter;
	/**
	 * The next page number to request. It starts at 1 and is advanced by `loadGameList` as soon as
	 * a request is issued, not when it answers.
	 */
	private int page;
	private int rows = 10;

	/**
	 * Bundle key under which `type` survives recreation, since `newInstance` sets it only on the
	 * first instance.
	 */
	private static final String KEY_CONTENT = "GameFragment";
	/**
	 * The same list object is given to the adapter, and the background threads receive shallow
	 * copies of it.
	 */
	private ArrayList<AppInfoEntity> mData;
	protected static final int SHOW_DATA_LIST = 0;
	protected static final int SHOW_DATA_LIST_CLEAR = 1;
	protected static final int SHOW_DATA_LIST_ALL = 2;

	public static GameFragment newInstance(int type) {
		GameFragment f = new GameFragment();
		f.type = type;
		return f;
	}

	{
		// Runs before any constructor body, so `page` and `mData` are ready before `newInstance`
		// sets `type`.
		page = 1;
		mData = new ArrayList<AppInfoEntity>();
	}

	public void loadData(boolean isRefresh) {
		String url = null;
		// A request is made only when nothing is loaded yet, or when a later page is wanted
		// without a refresh. With empty `mData` and `page` 1, page 1 is fetched and `page` becomes
		// 2; a later `loadData()` then fetches page 2. `loadData(true)` with data present does
		// nothing.
		if (mData.size() == 0 || (page != 1 && !isRefresh)) {
			String data = "?rows=" + rows + "&page=" + page;
			if (type == NET_GAME) {
				url = "http://android.sdk.gamehub.example/json/AndroidClient/gameBySortValue.html" + data
						+ "&gameSortValue=client_internet_game";
			} else if (type == SINGLE_GAME) {
				url = "http://android.sdk.gamehub.example/json/AndroidClient/gameBySortValue.html" + data
						+ "&gameSortValue=client_local_game";
			}
			// `page != 1` marks a load-more, so the callback must call `onLoadMoreComplete`.
			loadGameList(page != 1, url);
		}
	}

	public void loadData() {
		loadData(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading starts here, before `onActivityCreated` has created `listView` and `mAdapter`.
		page = 1;
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			type = savedInstanceState.getInt(KEY_CONTENT);
		}
		loadData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CONTENT, type);
	}

	@Override
	protected int getContextView() {
		return R.layout.layout_game_list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (RefreshListView) getView().findViewById(
				R.id.pull_refresh_list);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		mAdapter = new BestAppAdapter(getActivity());
		listView.setAdapter(mAdapter);
		// The adapter holds `mData` itself, so appends become visible after
		// `notifyDataSetChanged`.
		mAdapter.setData(mData);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						GameDetailActivity.class);
				// The click position is used directly as an index into `mData`.
				intent.putExtra("AppInfoEntity", mData.get(position));
				startActivity(intent);
				((MainActivity) getActivity()).startAnimation();
			}
		});
		listView.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadData();
			}
		});
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Messages arriving after the fragment has detached are dropped so the adapter is not
			// touched.
			if (getActivity() == null) {
				return;
			} else {
				switch (msg.what) {
				case SHOW_DATA_LIST:
					mAdapter.setData(mData);
					mAdapter.notifyDataSetChanged();
					break;
				// Replaces the contents of `mData` in place instead of reassigning it, so the
				// adapter's reference stays valid.
				case SHOW_DATA_LIST_CLEAR:
					ArrayList<AppInfoEntity> entityList = (ArrayList<AppInfoEntity>) msg.obj;
					mData.clear();
					mData.addAll(entityList);
					mAdapter.setData(mData);
					mAdapter.notifyDataSetChanged();
					break;
				case SHOW_DATA_LIST_ALL:
					mAdapter.setData(mData);
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * An empty or missing `rows` array, or any parse failure, counts as the end of data. It
	 * toasts, stops load-more and resets `page` to 1, and this reset happens after the `page++` at
	 * the end of this method.
	 */
	private void loadGameList(final boolean isLoad, final String url) {
		RequestParams params = new RequestParams(url);
		x.http().get(params, new MyRequestCallBack(params, isLoad) {
			@Override
			public void onResultSuccess(String result) throws JSONException {
				LogUtil.i("网络游戏列表开始加载 ---------" + result);
				JSONArray jsonArray;
				try {
					jsonArray = new JSONObject(result).getJSONArray("rows");
					if (jsonArray == null || jsonArray.length() == 0) {
						showToast("没有更多数据了");
						listView.onLoadMoreComplete();
						listView.setCanLoadMore(false);
						page = 1;
						return;
					}
				} catch (Exception e) {
					showToast("没有更多数据了");
					listView.onLoadMoreComplete();
					listView.setCanLoadMore(false);
					page = 1;
					return;
				}
				// Each row is parsed by `gson` into `GameInfo`. The game name fills both the name
				// and the package name, `id` fills both `id` and `packageId`, version is fixed at
				// 1/"1.0", and the icon URL is the site host plus `picture`.
				for (int i = 0; i < jsonArray.length(); i++) {
					String gameInfoStr = jsonArray.getString(i);
					GameInfo gameinfo = gson.fromJson(gameInfoStr,
							GameInfo.class);
					AppInfoEntity entity = new AppInfoEntity();
					entity.setDownLoadCount(String
							.valueOf(gameinfo.game.downAmount));
					entity.setmApkUrl(gameinfo.url);
					entity.setScore(gameinfo.game.score);
					entity.setIcon("http://www.gamehub.example"
							+ gameinfo.game.picture);
					entity.setId(gameinfo.id);
					entity.setPackageName(gameinfo.game.name);
					entity.setName(gameinfo.game.name);
					entity.setVersionCode(1);
					entity.setPackageId(gameinfo.id);
					entity.setTotalBytes(String.valueOf(gameinfo.packetSize));
					entity.setVersionName("1.0");
					mData.add(entity);
				}
				// `DataThread` gets a copy so `mData` can keep growing here. The copy is shallow,
				// so status set on its entities also shows in `mData`.
				new DataThread(new ArrayList<AppInfoEntity>(mData)).start();
				if (isLoad) {
					listView.onLoadMoreComplete();
				}
			}

			@Override
			public void loadCacheData(String result) {
				// 解析数据，并显示在界面上
				try {
					if (!TextUtils.isEmpty(result)) {
						onResultSuccess(result);
					}
				} catch (JSONException e) {
					LogUtil.i(e.getMessage(), e);
				}
			}
		});
		page++;
	}

	public class DataThread extends Thread {
		ArrayList<AppInfoEntity> entityList;

		public DataThread(ArrayList<AppInfoEntity> entityList) {
			this.entityList = entityList;
		}

		@Override
		public void run() {
			Message msg = Message.obtain();
			if (entityList != null) {
				// 和本地apk进行对比 查看下载状态
				ApkManager.getInstance().checkDownloadStatus(entityList);
				// With a null list, `what` stays 0 (`SHOW_DATA_LIST`); both codes only refresh the
				// adapter from `mData`.
				msg.what = SHOW_DATA_LIST_ALL;
			}
			msg.obj = entityList;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Download states may have changed while the screen was hidden, so every resume rechecks
		// them.
		new CheckDownloadStatusThread().start();
	}

	public class CheckDownloadStatusThread extends Thread {
		// A copy taken on the main thread, as mData grows there.
		private final ArrayList<AppInfoEntity> mData = new ArrayList<AppInfoEntity>(GameFragment.this.mData);

		@Override
		public void run() {
			// With nothing loaded yet, no message is sent and the adapter is left as is.
			if (mData != null && mData.size() > 0) {
				// 和本地apk进行对比 查看下载状态
				ApkManager.getInstance().checkDownloadStatus(mData);
				Message msg = Message.obtain();
				msg.what = SHOW_DATA_LIST;
				mHandler.sendMessage(msg);
			}
			super.run();
		};
	}
}
