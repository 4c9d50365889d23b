/*
 * Handles app packages in one directory on external storage: it builds that path, installs or
 * launches packages, removes a download, and works out each entity's status. checkDownloadStatus
 * starts from the database record, drops a finished status whose packageName.apk file is gone, and
 * lets an installed package override everything with 6 or 5. DownLoadManager saves files in the
 * same directory under the same names, so getApkPath is the shared link between downloading,
 * checking and deleting.
 */
package com.other.appmarket.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.other.appmarket.AppMarketApplication;
import com.other.appmarket.db.BaseDbAdapter;
import com.other.appmarket.download.PacketManagerImp;
import com.other.appmarket.entity.AppInfoEntity;
import com.other.appmarket.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 安装包目录、安装、启动, 以及按数据库记录和已安装的应用核对下载状态
 */
public class ApkManager {
	private static ApkManager instance;
	// 下载管理中正在下载的数量
	private static int downLoadingCount;
	/**
	 * Package ids whose download URL is being fetched; each access locks on the set itself.
	 */
	private final Set<String> downUrlList = new HashSet<String>();

	public static synchronized ApkManager getInstance() {
		if (instance == null) {
			instance = new ApkManager();
		}
		return instance;
	}

	public static void setDownLoadingCount(int count) {
		downLoadingCount = count;
	}

	public String getApkPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/fenletro/apk";
	}

	/**
	 * 按数据库中的下载记录、安装包文件和已安装的应用更新每一项的状态
	 */
	public ArrayList<AppInfoEntity> checkDownloadStatus(ArrayList<AppInfoEntity> list) {
		Context context = AppMarketApplication.getInstance();
		BaseDbAdapter db = BaseDbAdapter.getInstance(context);
		for (AppInfoEntity entity : list) {
			// Starts as 0, not downloaded, for entries with no stored record.
			int status = 0;
			AppInfoEntity record = db.getDownloadAppInfo(entity.getId());
			if (record != null) {
				status = record.getAppStatus();
				entity.setdownloadProgress(record.getdownloadProgress());
				entity.setTotalBytes(record.getTotalBytes());
				// Keeps a URL the caller already has and falls back to the stored one only when it
				// is missing.
				if (entity.getmApkUrl() == null) {
					entity.setmApkUrl(record.getmApkUrl());
				}
			}
			// A record with status 4 whose apk file was deleted becomes 0 again, so it can be
			// downloaded anew.
			if (status == 4 && !new File(getApkPath(), entity.getPackageName() + ".apk").exists()) {
				status = 0;
			}
			PacketManagerImp.AppStatus installed = PacketManagerImp.getInstance(context)
					.getAppStatus(entity.getPackageName(), entity.getVersionCode());
			// Installed state is checked last and outranks any download status: an installed
			// newest version gives 6, an older one gives 5.
			if (installed.isExist()) {
				status = installed.isNewest() ? 6 : 5;
			}
			entity.setAppStatus(status);
		}
		return list;
	}

	/**
	 * 下载管理中的全部记录
	 */
	public ArrayList<AppInfoEntity> updateDownLoadStatus(Context context) {
		// Returns every stored record with its status recomputed; the list is freshly read, so
		// changes to it are not written back.
		return checkDownloadStatus(BaseDbAdapter.getInstance(context).getDownloadApps());
	}

	public void installApk(Context context, String apkFileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The name is resolved inside the apk directory, so callers pass only a file name such as
		// packageName + ".apk".
		intent.setDataAndType(Uri.fromFile(new File(getApkPath(), apkFileName)), Utility.MIME_TYPE_APK);
		context.startActivity(intent);
	}

	public void startApk(Context context, String packageName) {
		// With no launch intent, because the package is missing or has no launcher activity,
		// nothing happens.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 正在获取下载地址的应用
	 */
	public void setDownUrlList(String packageId) {
		synchronized (downUrlList) {
			downUrlList.add(packageId);
		}
	}

	public void delDownUrlList(String packageId, String url) {
		synchronized (downUrlList) {
			downUrlList.remove(packageId);
		}
	}

	/**
	 * 停止下载, 删除下载记录和安装包
	 */
	public void deleteApkInfo(Context context, AppInfoEntity entity) {
		// Cancels by URL, then deletes the row by id and the file by package name; a null URL just
		// finds no task to cancel.
		DownLoadManager.getInstance().stopDownload(entity.getmApkUrl());
		BaseDbAdapter.getInstance(context).deleteDownloadAppInfo(entity.getId());
		new File(getApkPath(), entity.getPackageName() + ".apk").delete();
	}
}
