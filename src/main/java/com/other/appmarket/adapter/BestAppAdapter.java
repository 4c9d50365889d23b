/*
 * Backs a list of apps with AppInfoEntity rows, each drawn by a BestAppItemView that shares one
 * click listener. On a click, the listener reads the row's BaseItemViewManager from the view tag
 * and switches on the entity's numeric status. Starting or resuming a download needs a login, and
 * starting also needs a network connection. Pausing stops the DownLoadManager transfer and stores
 * status and progress through BaseDbAdapter. The install and open states hand off to ApkManager.
 */
package com.other.appmarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.prinoria.sdk.common.util.ConnectionUtil;
import com.prinoria.sdk.common.util.Logg;
import com.fenletro.client.R;
import com.fenletro.client.activity.BaseActivity;
import com.fenletro.client.activity.UserActivity;
import com.fenletro.client.common.GlobleParams;
import com.other.appmarket.db.BaseDbAdapter;
import com.other.appmarket.entity.AppInfoEntity;
import com.other.appmarket.itemview.BaseItemView;
import com.other.appmarket.itemview.BaseItemViewManager;
import com.other.appmarket.itemview.BestAppItemView;
import com.other.appmarket.manager.ApkManager;
import com.other.appmarket.manager.DownLoadManager;
import com.other.appmarket.utils.JhUtils;

import java.util.ArrayList;

public class BestAppAdapter extends BaseAdapter {
	
	protected ArrayList<AppInfoEntity> mData;
	
	/**
	 * Overwritten on every click with the clicked row's manager, so it only holds the most
	 * recently clicked row.
	 */
	protected BaseItemViewManager manager;
	
	protected Context context;
	
	public BestAppAdapter(Context cxt){
		this.context=cxt;
	}
	
	public void setData(ArrayList<AppInfoEntity> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		// With no data set, the list is empty, so getView is never asked for a row.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views keep the listener they were built with; only applyData rebinds them to
		// the current row.
		if (convertView == null) {
			convertView = new BestAppItemView(context,downLayoutListener);
		}
		((BaseItemView) convertView).applyData(mData.get(position));
		return convertView;
	}
	
	View.OnClickListener downLayoutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.e("System.out", "dianjile");
			// The clicked view's tag must be a BaseItemViewManager, otherwise this cast throws.
			manager = (BaseItemViewManager) v.getTag();
			AppInfoEntity itemBean =manager.getItemBean();
			switch (itemBean.getAppStatus()) {
			case 0: // DOWNLOAD
				Log.e("System.out", "DOWNLOAD");
				if(!ConnectionUtil.isConnected(context)){
					JhUtils.showToastTips(context, "网络未连接", Toast.LENGTH_SHORT);
					return;
				}
				// When not logged in, opens UserActivity and calls startAnimation, which requires
				// the context to be a BaseActivity; the item's status is left unchanged.
				if(!GlobleParams.getInstance().ISLOGIN){
					context.startActivity(new Intent(context, UserActivity.class));
					((BaseActivity) context).startAnimation();
					showToast("登录后才能操作");
				}else{
					// Moves the item to status 2 and stamps the current time before inserting it
					// as a new download record.
					itemBean.setAppStatus(2);
					manager.setAppStatus(itemBean.getAppStatus());
					itemBean.setDownloadTime(String.valueOf(System.currentTimeMillis()));
					BaseDbAdapter.getInstance(context).saveDownloadAppInfo(itemBean);
				}
				break;
			// Pausing sets status 3 and stores both status and current progress, then stops the
			// transfer and drops its listener by URL.
			case 1: // DOWNLOADING
				Log.e("System.out", "DOWNLOADING");
				itemBean.setAppStatus(3);
				BaseDbAdapter.getInstance(context).updateDownloadAppInfo(itemBean.getId(), itemBean.getAppStatus());
				BaseDbAdapter.getInstance(context).updateDownloadProgressAppInfo(itemBean.getId(),itemBean.getdownloadProgress());
				DownLoadManager.getInstance().stopDownload(itemBean.mApkUrl);
				DownLoadManager.getInstance().unregisterReceivedNotifyListener(manager.getmApkUrl());
				manager.setAppStatus(itemBean.getAppStatus());
				break;
			case 3: // stopped, resume download
				// Resuming checks login but not connectivity, and updates the existing record
				// instead of inserting a new one.
				if(!GlobleParams.getInstance().ISLOGIN){
					context.startActivity(new Intent(context, UserActivity.class));
					((BaseActivity) context).startAnimation();
					showToast("登录后才能操作");
				}else{
					itemBean.setAppStatus(2);
					BaseDbAdapter.getInstance(context).updateDownloadAppInfo(itemBean.getId(), itemBean.getAppStatus());
					manager.setAppStatus(itemBean.getAppStatus());
				}
				break;
			case 5: // UPDATAAPP
				Log.e("System.out", "UPDATAAPP");
				break;
			case 4: // INSTALL
				Log.e("System.out", "INSTALL");
				Logg.d( context.getResources().getString(R.string.install));
				// Installs a file named after the package, so a package "x.y" installs "x.y.apk".
				ApkManager.getInstance().installApk(context, itemBean.getPackageName()+".apk");
				break;
			case 6: // OPENAPP
				Log.e("System.out", "OPENAPP");
				ApkManager.getInstance().startApk(context, itemBean.getPackageName());
				break;
			// A waiting item is paused exactly like a downloading one.
			case 2: // WAITING
				Log.e("System.out", "WAITING");
				itemBean.setAppStatus(3);
				BaseDbAdapter.getInstance(context).updateDownloadAppInfo(itemBean.getId(), itemBean.getAppStatus());
				BaseDbAdapter.getInstance(context).updateDownloadProgressAppInfo(itemBean.getId(),itemBean.getdownloadProgress());
				DownLoadManager.getInstance().stopDownload(itemBean.mApkUrl);
				DownLoadManager.getInstance().unregisterReceivedNotifyListener(manager.getmApkUrl());
				manager.setAppStatus(itemBean.getAppStatus());
				break;
			}
		}
	};
	
	public void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	

}
