/*
 * Screen that lists apps known to the download manager. On every resume, and on every
 * "cn.update.action.broadcast" broadcast, a background thread fetches current statuses from
 * ApkManager and puts entries in progress ahead of history entries. It then posts the list to
 * mHandler on the main thread, which copies it into mData and refreshes the adapter. Install and
 * removal events from InstallReceiver change mData in place and post SHOW_DATA_LIST to redraw the
 * list. The broadcast receiver and the install listener are registered in onCreate and removed in
 * onDestroy, so these two steps must stay paired.
 */
package com.fenletro.client.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletro.client.R;
import com.other.appmarket.adapter.TabDownLoadApkAdpter;
import com.other.appmarket.brodcast.InstallReceiver;
import com.other.appmarket.entity.AppInfoEntity;
import com.other.appmarket.manager.ApkEditComparator;
import com.other.appmarket.manager.ApkManager;
import com.other.appmarket.manager.DownLoadManager;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("HandlerLeak")
public class DownloadMgrActivity extends BaseActivity implements
		InstallReceiver.AppInstallListener {

	private ListView downloadappList;
	private ArrayList<AppInfoEntity> mData = new ArrayList<AppInfoEntity>();
	private TabDownLoadApkAdpter mAdapter;
	protected static final int SHOW_DATA_LIST = 0;
	protected static final int RESET_DATA_LIST = 1;
	public static final String ACTION_BROADCAST = "cn.update.action.broadcast";
	private View fullscreenLoading;
	private View emptyLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView comes before super.onCreate so that BaseActivity's back-button lookup can
		// find the title bar.
		setContentView(R.layout.activity_download);
		super.onCreate(savedInstanceState);
		findView();
		initData();
		InstallReceiver.registAppInstallListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_BROADCAST);
		registerReceiver(updateDownloadBroadcast, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InstallReceiver.unregistAppInstallListener(this);
		unregisterReceiver(updateDownloadBroadcast);
	}

	@Override
	protected void onResume() {
		DownLoadManager.getInstance().cleanListener();
		super.onResume();

		// A new thread starts on each resume. When refreshes overlap, each one posts its own
		// RESET_DATA_LIST, and the last message handled decides the list shown.
		new UpdateDownloadDataThread().start();
	}

	private void findView() {
		downloadappList = (ListView) findViewById(R.id.downloadapp_list);
		fullscreenLoading = findViewById(R.id.fullscreen_loading);
		emptyLayout = findViewById(R.id.empty_layout);
		// The empty view stays hidden and the fullscreen loading view stays visible until the
		// first handler message arrives.
		emptyLayout.setVisibility(View.GONE);
		TextView tvTitle = (TextView) findViewById(R.id.lewan_title_content);
		tvTitle.setText("下载管理");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initData() {
		// The adapter receives mHandler so it can post messages back. It gets its data only when
		// the first refresh result arrives.
		mAdapter = new TabDownLoadApkAdpter(DownloadMgrActivity.this, mHandler);
		downloadappList.setAdapter(mAdapter);
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Redraws the current mData without reloading it. Install events use this after
			// changing an entry in place. An empty mData shows the empty layout.
			case SHOW_DATA_LIST:
				if (mData != null && mData.size() > 0) {
					downloadappList.setAdapter(mAdapter);
					fullscreenLoading.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.GONE);
					mAdapter.setData(mData);
					mAdapter.notifyDataSetChanged();
				} else {
					fullscreenLoading.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
				break;
			// msg.obj holds a freshly loaded list. Its contents are copied into mData with clear
			// and addAll, so the adapter keeps the same list object. A null or empty result shows
			// the empty layout and leaves mData unchanged.
			case RESET_DATA_LIST:
				fullscreenLoading.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
				ArrayList<AppInfoEntity> tmpData = (ArrayList<AppInfoEntity>) msg.obj;

				if (tmpData != null && tmpData.size() > 0) {
					mData.clear();
					mData.addAll(tmpData);
					mAdapter.setData(mData);
					mAdapter.notifyDataSetChanged();
				} else {
					fullscreenLoading.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}

				break;
			}
		}
	};

	public BroadcastReceiver updateDownloadBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast with this action starts a separate refresh thread.
			if (intent.getAction().equals(ACTION_BROADCAST)) {
				new UpdateDownloadDataThread().start();
			}
		}
	};

	public class UpdateDownloadDataThread extends Thread {
		@Override
		public void run() {
			// This runs off the main thread. The result reaches mData only through the handler
			// message below.
			ArrayList<AppInfoEntity> checkedData = ApkManager.getInstance()
					.updateDownLoadStatus(DownloadMgrActivity.this);
			if (checkedData != null && checkedData.size() > 0) {
				try {
					ArrayList<AppInfoEntity> historyList = new ArrayList<AppInfoEntity>();
					ArrayList<AppInfoEntity> downLoadingList = new ArrayList<AppInfoEntity>();
					for (AppInfoEntity entity : checkedData) {
						// statuses 4, 5 and 6 belong to the history part of the list
						if (entity.getAppStatus() == 4
								|| entity.getAppStatus() == 6
								|| entity.getAppStatus() == 5) {
							historyList.add(entity);
						} else {
							downLoadingList.add(entity);
						}
					}
					// Each group is sorted with ApkEditComparator on its own, and then the groups
					// are joined. For example, entries with statuses 5, 1, 6 and 2 come out as the
					// 1 and 2 entries followed by the 5 and 6 entries, each pair in comparator
					// order.
					Collections.sort(historyList, new ApkEditComparator());
					Collections.sort(downLoadingList, new ApkEditComparator());
					checkedData.clear();
					checkedData.addAll(downLoadingList);
					checkedData.addAll(historyList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The message is sent even for a null or empty result, so the handler can hide the
			// loading view and show the empty layout.
			Message msg = Message.obtain();
			msg.what = RESET_DATA_LIST;
			msg.obj = checkedData;
			mHandler.sendMessage(msg);
			super.run();
		}
	}

	@Override
	public void onInstallReceive(Intent intent) {
		String action = intent.getAction();
		Uri uri = intent.getData();
		String pkName = null;
		if (uri != null) {
			// Package broadcasts carry a "package:" URI, so the scheme-specific part is the
			// package name.
			pkName = uri.getSchemeSpecificPart();
		}

		// On install, only the first entry with a matching package name is set to status 6, and
		// the list is redrawn.
		if (action == Intent.ACTION_PACKAGE_ADDED) {
			if (pkName == null || mData == null || mData.size() <= 0) {
				return;
			}
			for (int i = 0; i < mData.size(); i++) {
				AppInfoEntity entity = mData.get(i);
				if (pkName.equals(entity.getPackageName())) {
					entity.setAppStatus(6);
					Message msg = mHandler.obtainMessage();
					msg.what = SHOW_DATA_LIST;
					mHandler.sendMessage(msg);
					return;
				}
			}
		} else if (action == Intent.ACTION_UNINSTALL_PACKAGE
				|| action == Intent.ACTION_PACKAGE_REMOVED) {
			if (pkName == null || mData == null || mData.size() <= 0) {
				return;
			}
			for (int i = 0; i < mData.size(); i++) {
				AppInfoEntity entity = mData.get(i);
				if (pkName.equals(entity.getPackageName())) {
					// Only the first match is removed, because the loop returns right after it.
					// Later entries with the same package stay in mData, and the removed entry's
					// status is reset to 0.
					mData.remove(i);
					mAdapter.setData(mData);
					entity.setAppStatus(0);
					mAdapter.notifyDataSetChanged();
					Message msg = mHandler.obtainMessage();
					msg.what = SHOW_DATA_LIST;
					mHandler.sendMessage(msg);
					return;
				}
			}
		}

	}
}
