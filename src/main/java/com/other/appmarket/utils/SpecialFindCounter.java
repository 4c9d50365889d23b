/*
 * Callbacks pairing each found category (cache, download, photo, music, video, big file) with an
 * onFind setter and a count getter, plus a count-and-size report.
 */
package com.other.appmarket.utils;

public interface SpecialFindCounter {
	public void onFindCache(int count);
	public int getCacheCount();
	
	public void onFindDownload(int count);						
	public int getDownloadCount();

	public void onFindPhoto(int count);
	public int getPhotoCount();
	
	public void onFindMusic(int count);
	public int getMusicCount();
	
	public void onFindVideo(int count);
	public int getVideoCount();
	
	public void onFindBigFile(int count);
	public int getBigFileCount();
	
	public void onFindShouldCleanMemory(int count, long size);
}
