package com.other.appmarket.utils;

/**
 * Callbacks for a total found count and a checked count.
 */
public interface ResFindCounter {
	public void onFindAllCount(int count);						
	public void onFindCheckCount(int count);
}
