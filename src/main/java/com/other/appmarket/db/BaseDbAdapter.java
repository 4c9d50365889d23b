/*
 * Wraps the xUtils DbManager for the download_app table behind one shared instance. Every
 * operation catches DbException, logs it and carries on, so callers see a failed read as null or
 * an empty list and a failed write as nothing at all. The status, total-size and progress updates
 * all go through update, which writes a single column for the row whose id matches.
 */
package com.other.appmarket.db;

import android.content.Context;

import com.other.appmarket.entity.AppInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 下载记录的数据库操作, 一条记录对应一个AppInfoEntity
 */
public class BaseDbAdapter {
	private static BaseDbAdapter instance;
	private final DbManager db;

	private BaseDbAdapter(Context context) {
		// Uses the application context, so the shared instance does not hold on to an Activity.
		db = DatabaseHelper.getDbUtils(context.getApplicationContext());
	}

	/**
	 * The first caller's context builds the instance; contexts passed later are ignored.
	 */
	public static synchronized BaseDbAdapter getInstance(Context context) {
		if (instance == null) {
			instance = new BaseDbAdapter(context);
		}
		return instance;
	}

	public void saveDownloadAppInfo(AppInfoEntity entity) {
		try {
			db.saveOrUpdate(entity);
		} catch (DbException e) {
			LogUtil.e(e.getMessage(), e);
		}
	}

	public AppInfoEntity getDownloadAppInfo(String id) {
		try {
			return db.findById(AppInfoEntity.class, id);
		} catch (DbException e) {
			LogUtil.e(e.getMessage(), e);
			return null;
		}
	}

	public String getDownloadUrl(String id) {
		AppInfoEntity entity = getDownloadAppInfo(id);
		return entity == null ? null : entity.getmApkUrl();
	}

	public void updateDownloadAppInfo(String id, int appStatus) {
		// Writes only this one column; an id with no row changes nothing and raises no error.
		update(id, new KeyValue("appStatus", appStatus));
	}

	public void updateDownloadAppTotalSizeInfo(String id, String totalSize) {
		update(id, new KeyValue("totalBytes", totalSize));
	}

	public void updateDownloadProgressAppInfo(String id, float progress) {
		update(id, new KeyValue("downloadProgress", progress));
	}

	private void update(String id, KeyValue value) {
		try {
			db.update(AppInfoEntity.class, WhereBuilder.b("id", "=", id), value);
		} catch (DbException e) {
			LogUtil.e(e.getMessage(), e);
		}
	}

	public void deleteDownloadAppInfo(String id) {
		try {
			db.deleteById(AppInfoEntity.class, id);
		} catch (DbException e) {
			LogUtil.e(e.getMessage(), e);
		}
	}

	/**
	 * 所有下载记录
	 */
	public ArrayList<AppInfoEntity> getDownloadApps() {
		return find(null);
	}

	/**
	 * 状态为appStatus的记录
	 */
	public ArrayList<AppInfoEntity> getUpgradeApps(int appStatus) {
		return find(WhereBuilder.b("appStatus", "=", appStatus));
	}

	/**
	 * A null where selects every row, as getDownloadApps uses it; the result is always a new
	 * non-null list, empty on error or when findAll returns null.
	 */
	private ArrayList<AppInfoEntity> find(WhereBuilder where) {
		ArrayList<AppInfoEntity> result = new ArrayList<AppInfoEntity>();
		try {
			List<AppInfoEntity> list = db.selector(AppInfoEntity.class).where(where).findAll();
			if (list != null) {
				result.addAll(list);
			}
		} catch (DbException e) {
			LogUtil.e(e.getMessage(), e);
		}
		return result;
	}
}
