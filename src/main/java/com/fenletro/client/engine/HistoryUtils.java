/*
 * Keeps a search history of plain strings in a local xUtils database, and every static method
 * opens one shared DbManager the first time it is needed. Saving removes an earlier entry with the
 * same text and inserts a new row, so repeated searches are not listed twice. Reading returns at
 * most one hundred rows, ordered by id with the highest first. Database errors are printed and
 * swallowed, so callers never see them.
 */
package com.fenletro.client.engine;

import android.content.Context;

import com.fenletro.client.domain.UserHistory;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class HistoryUtils {
	/**
	 * Shared by all three methods; whichever runs first opens the database named "userHistory",
	 * and later calls reuse it.
	 */
	private static DbManager		db	= null;

	/**
	 * 保存用户的搜索历史
	 * 
	 * @param context
	 * @param content
	 */
	public static void saveUserHistory(Context context, String content) {
		try {
			if (db == null) {
				DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("userHistory");
				db = x.getDb(daoConfig);
			}
			UserHistory uh = new UserHistory();
			uh.content = content;
			// Only the first matching row is deleted before the new row is saved, so a term that
			// is searched again is stored once, as a fresh entry.
			List<UserHistory> historys = db.selector(UserHistory.class).where("content", "=", content)
					.findAll();
			if (historys != null && historys.size() > 0) {
				db.delete(historys.get(0));
			}
			db.save(uh);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 清除所有搜索历史
	 * 
	 * @param context
	 */
	public static void deleteAllHistory(Context context) {
		try {
			if (db == null) {
				DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("userHistory");
				db = x.getDb(daoConfig);
			}
			db.delete(UserHistory.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户搜索历史记录
	 * 
	 * @return
	 */
	public static List<UserHistory> getUserHistory(Context context) {
		List<UserHistory> historys = null;
		try {
			if (db == null) {
				DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("userHistory");
				db = x.getDb(daoConfig);
			}
			// The true flag sorts by id in descending order. If the query throws, the method
			// returns null, so callers must handle a null list.
			historys = db.selector(UserHistory.class).orderBy("id", true).limit(100).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return historys;
	}
}
