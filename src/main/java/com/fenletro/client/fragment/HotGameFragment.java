/*
 * Loads a paged list of hot games from an HTTP API into a RefreshListView and opens a detail
 * screen when an entry is tapped. loadData builds the page query, and loadGameList sends an xUtils
 * GET whose callback parses the JSON array "b" into AppInfoEntity objects. A DataThread checks
 * their download status off the main thread, then posts them to mHandler, which appends them to
 * the shared mData list and redraws the adapter. An empty or unparsable reply closes paging and
 * resets page to 1. onResume re-checks download status for the entries already loaded.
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
import com.fenletro.client.activity.HotGameDetailActivity;
import com.fenletro.client.activity.MainActivity;
import com.fenletro.client.domain.HotGameInfo;
import com.fenletro.client.widget.RefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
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

@SuppressLint("HandlerLeak")
public class HotGameFragment extends BaseFragment {
	/**
	 * Base endpoint; loadData appends the list id, page index and page size as a query string.
	 */
	public String APP_LIST_URL = "http://api.apps.mycheering.com/api.aspx";

	private RefreshListView listView;
	private BestAppAdapter mAdapter;
	private ArrayList<AppInfoEntity> mData = new ArrayList<AppInfoEntity>();
	/**
	 * 1-based index of the next page to request. loadGameList increments it as soon as a request
	 * is sent, and it returns to 1 when the server reports no more items.
	 */
	private int page = 1;
	/**
	 * Page size, sent as the ps parameter.
	 */
	private int rows = 20;
	protected static final int SHOW_DATA_LIST = 0;
	protected static final int SHOW_DATA_LIST_CLEAR = 1;
	protected static final int SHOW_DATA_LIST_ALL = 2;

	/**
	 * Created with the fragment's thread looper, so mData and the adapter change only on that
	 * thread while worker threads hand results over through messages.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drops results that arrive after the fragment has left its activity, when the views
			// may be gone.
			if (getActivity() == null)
				return;
			switch (msg.what) {
			case SHOW_DATA_LIST:
				// obj is null for CheckDownloadStatusThread messages, which only need a redraw, so
				// nothing is appended then.
				if (msg.obj != null) {
					mData.addAll((ArrayList<AppInfoEntity>) msg.obj);
				}
				mAdapter.setData(mData);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = 1;
		// The first request starts before the views exist, so fetching overlaps layout inflation.
		loadData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Frees decoded images held in memory while the screen is not visible.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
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
		// The adapter is given the same mData list, so batches appended by mHandler appear after
		// notifyDataSetChanged.
		mAdapter.setData(mData);
		listView.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						HotGameDetailActivity.class);
				// The tapped row's entity is passed to the detail activity as the "AppInfoEntity"
				// extra.
				intent.putExtra("AppInfoEntity", mData.get(position));
				startActivity(intent);
				((MainActivity) getActivity()).startAnimation();
			}
		});
	}

	public void loadData(boolean isRefresh) {
		// Fetches when nothing is loaded yet, or when a later page is pending and this is not a
		// refresh. For example, at start mData is empty and page is 1, so page 1 is fetched and
		// page becomes 2; a later load-more then fetches page 2. Once paging has ended (page reset
		// to 1, data present), nothing is fetched.
		if (mData.size() == 0 || (page != 1 && !isRefresh)) {
			String query = "?m=l&id=61&pi=" + page + "&ps=" + rows;
			String url = APP_LIST_URL + query;
			// page != 1 marks a load-more request, so the callback closes the load-more footer
			// only then.
			loadGameList(page != 1, url);
		}
	}

	public void loadData() {
		loadData(false);
	}

	private void loadGameList(final boolean isLoad, String url) {
		RequestParams params = new RequestParams(url);
		x.http().get(params,
				new MyRequestCallBack(params, isLoad ? 1 : 0, false) {
					@Override
					public void onResultSuccess(String result)
							throws JSONException {
						JSONArray jsonArray;
						try {
							JSONObject jsonObject = new JSONObject(result);
							// getJSONArray throws when "b" is missing, so that case takes the same
							// end-of-data path in the catch block.
							jsonArray = jsonObject.getJSONArray("b");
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

						ArrayList<AppInfoEntity> entityList = new ArrayList<AppInfoEntity>();
						for (int i = 0; i < jsonArray.length(); i++) {
							String gameInfoStr = jsonArray.getString(i);
							HotGameInfo hotGameInfo = gson.fromJson(
									gameInfoStr, HotGameInfo.class);
							AppInfoEntity entity = new AppInfoEntity();
							entity.setDownLoadCount(String
									.valueOf(hotGameInfo.b0));
							entity.setmApkUrl(hotGameInfo.aa);
							entity.setScore(hotGameInfo.ad);
							entity.setIcon(hotGameInfo.ah);
							entity.setId(hotGameInfo.a7);
							entity.setPackageName(hotGameInfo.af);
							entity.setName(hotGameInfo.ae);
							// Every entity gets version code 1, and the package name doubles as
							// the package id.
							entity.setVersionCode(1);
							entity.setPackageId(hotGameInfo.af);
							entity.setTotalBytes(String.valueOf(hotGameInfo.am));
							entity.setVersionName(hotGameInfo.ab);
							entity.setLanguage(hotGameInfo.ai);
							entity.setGameType(hotGameInfo.e);
							entityList.add(entity);
						}

						// Download status checks run on DataThread; mHandler appends the batch to
						// mData and refreshes the adapter.
						new DataThread(entityList).start();
						if (isLoad)
							listView.onLoadMoreComplete();
					};

					@Override
					public void loadCacheData(String result) {
						try {
							if (!TextUtils.isEmpty(result)) {
								onResultSuccess(result);
							}
						} catch (JSONException e) {
							LogUtil.i(e.getMessage(), e);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallBack) {
						// On a failed request the footer closes and load-more is disabled, while
						// page stays advanced.
						super.onError(ex, isOnCallBack);
						listView.onLoadMoreComplete();
						listView.setCanLoadMore(false);
					}
				});

		// Runs right after the request is sent, before any reply, so a second loadData before the
		// reply asks for the following page.
		page++;
	}

	/**
	 * Checks download status for a fetched batch off the main thread, then posts it with
	 * SHOW_DATA_LIST for the main thread to append to mData.
	 */
	public class DataThread extends Thread {
		ArrayList<AppInfoEntity> entityList;

		public DataThread(ArrayList<AppInfoEntity> entityList) {
			this.entityList = entityList;
		}

		@Override
		public void run() {
			// A fresh Message's what is 0, the same value as SHOW_DATA_LIST, so the handler
			// appends even when entityList is null; a null obj then adds nothing.
			Message msg = Message.obtain();

			if (entityList != null) {
				ApkManager.getInstance().checkDownloadStatus(entityList);
				msg.what = SHOW_DATA_LIST;
			}

			msg.obj = entityList;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes download status for the entries already shown each time the fragment comes
		// back to the foreground.
		new CheckDownloadStatusThread().start();
	}

	public class CheckDownloadStatusThread extends Thread {
		// A copy taken on the main thread, as mData grows there.
		private final ArrayList<AppInfoEntity> mData = new ArrayList<AppInfoEntity>(HotGameFragment.this.mData);

		@Override
		public void run() {
			// When nothing is loaded yet, no status check runs and no message is sent.
			if (mData != null && mData.size() > 0) {
				ApkManager.getInstance().checkDownloadStatus(mData);
				Message msg = Message.obtain();
				msg.what = SHOW_DATA_LIST;
				// No obj is attached: the copy is shallow, so the status updates already sit on
				// the entity objects that mData holds, and the handler only redraws.
				mHandler.sendMessage(msg);
			}
			super.run();
		}
	}
}
