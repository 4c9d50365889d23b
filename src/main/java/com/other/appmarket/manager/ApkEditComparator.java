/*
 * Orders entities by downloadTime parsed as a long, newest first; a missing or unparsable time
 * counts as 0 and sorts last.
 */
package com.other.appmarket.manager;

import com.other.appmarket.entity.AppInfoEntity;

import java.util.Comparator;

/**
 * 按下载时间排序, 最新的在前
 */
public class ApkEditComparator implements Comparator<AppInfoEntity> {

	@Override
	public int compare(AppInfoEntity a, AppInfoEntity b) {
		// The arguments are swapped to sort descending: times 200 and 100 give a negative result,
		// so 200 comes first.
		return Long.compare(time(b), time(a));
	}

	private static long time(AppInfoEntity entity) {
		try {
			return Long.parseLong(entity.getDownloadTime());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
