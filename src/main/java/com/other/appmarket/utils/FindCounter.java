/*
 * Callbacks that receive found system and user process counts, getters for those counts, and the
 * count and size of memory to clean.
 */
package com.other.appmarket.utils;

public interface FindCounter {
	public void onFindSystemProcess(int count);						
	public int getSystemProcessCount();

	public void onFindUserProcess(int count);
	public int getUserProcessCount();

	public void onFindShouldCleanMemory(int count, long size);
}
