/*
 * Backs the download-manager list: each row is a DownloadingApkItemView filled from one
 * AppInfoEntity, with unfinished downloads expected first and finished or installed ones after.
 * getView counts the leading run of entries whose status is not 4, 5 or 6, shows the header on row
 * 0 and a bottom line on the last row of that run, and turns installed rows into an open-app
 * button. The shared downLayoutListener switches an active or waiting download to paused and a
 * paused one back to waiting, writing the new status to the database before updating the row.
 */
package com.other.appmarket.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenletro.client.R;
import com.other.appmarket.db.BaseDbAdapter;
import com.other.appmarket.entity.AppInfoEntity;
import com.other.appmarket.itemview.DownloadingApkItemView;
import com.other.appmarket.manager.ApkManager;
import com.other.appmarket.manager.DownLoadManager;

import java.util.ArrayList;

/**
 * 下载管理列表: 先是下载中的条目(带标题栏), 然后是已下载的条目
 */
public class TabDownLoadApkAdpter extends BaseAdapter {
	private final Context context;
	private final Handler handler;
	/**
	 * Set by setData and used as given, not copied; getCount treats null as empty, but getItem and
	 * getView assume it is set.
	 */
	private ArrayList<AppInfoEntity> mData;

	public TabDownLoadApkAdpter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setData(ArrayList<AppInfoEntity> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Statuses 4, 5 and 6 form the finished group; any other status counts toward the downloading
	 * section at the top.
	 */
	private static boolean isHistory(AppInfoEntity entity) {
		int status = entity.getAppStatus();
		return status == 4 || status == 5 || status == 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadingApkItemView view = convertView instanceof DownloadingApkItemView
				? (DownloadingApkItemView) convertView : new DownloadingApkItemView(context, handler, downLayoutListener);
		AppInfoEntity entity = mData.get(position);
		view.applyData(entity);
		// Counts entries from the start up to the first finished one, so with statuses [1, 3, 4,
		// 6] downloading is 2: row 0 gets the header with 2 and row 1 gets the bottom line. The
		// count depends on the list being ordered with downloading entries first.
		int downloading = 0;
		while (downloading < mData.size() && !isHistory(mData.get(downloading))) {
			downloading++;
		}
		if (position == 0 && downloading > 0) {
			view.showHeadView(downloading);
		}
		// When downloading is 0 this compares with -1 and never matches.
		if (position == downloading - 1) {
			view.showBottomLine();
		}
		if (entity.getAppStatus() == 4) {
			view.success(entity.getmApkUrl(), null, 0);
		} else if (entity.getAppStatus() == 6) {
			final String packageName = entity.getPackageName();
			((TextView) view.findViewById(R.id.downLoadtxt)).setText(R.string.openapp);
			view.findViewById(R.id.down_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApkManager.getInstance().startApk(context, packageName);
				}
			});
		}
		return view;
	}

	/**
	 * 下载中或等待的条目点击后暂停, 暂停的条目点击后继续下载
	 */
	private final View.OnClickListener downLayoutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked view's tag must hold its DownloadingApkItemView; the status is read from
			// the row's entity, not from the database.
			DownloadingApkItemView view = (DownloadingApkItemView) v.getTag();
			AppInfoEntity itemBean = view.getItemBean();
			BaseDbAdapter db = BaseDbAdapter.getInstance(context);
			switch (itemBean.getAppStatus()) {
				case 1:
				case 2:
					// Pausing saves status 3 and the current progress, then cancels the transfer
					// and drops the URL's progress listener so no more callbacks reach this row.
					itemBean.setAppStatus(3);
					db.updateDownloadAppInfo(itemBean.getId(), 3);
					db.updateDownloadProgressAppInfo(itemBean.getId(), itemBean.getdownloadProgress());
					DownLoadManager.getInstance().stopDownload(itemBean.mApkUrl);
					DownLoadManager.getInstance().unregisterReceivedNotifyListener(view.getmApkUrl());
					view.setAppStatus(3);
					break;
				case 3:
					// Resuming only marks the entry as waiting (2) in memory and in the database;
					// this listener starts no download.
					itemBean.setAppStatus(2);
					db.updateDownloadAppInfo(itemBean.getId(), 2);
					view.setAppStatus(2);
					break;
			}
		}
	};
}
