/*
 * Callback interface that receives, as a single int, the number of apps currently being upgraded.
 */
package com.other.appmarket;

public interface UpDowningCountListener {
	/** 正在升级中的app数量 */
	void upDowningCount(int count);
}
