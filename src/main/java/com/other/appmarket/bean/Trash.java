/*
 * Lists the kinds of junk file, each tied to a fixed int code; valueOf(int) maps a code back to
 * its kind and returns null for an unknown code.
 */
package com.other.appmarket.bean;

/**
 * 垃圾文件
 */
public class Trash {

	/**
	 * 垃圾类型: 缓存、下载的安装包、图片、音乐、视频、大文件
	 */
	public enum TrashType {
		CACHE(0), APK(1), PHOTO(2), MUSIC(3), VIDEO(4), BIG_FILE(5);

		private final int value;

		TrashType(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

		public static TrashType valueOf(int value) {
			for (TrashType type : values()) {
				if (type.value == value) {
					return type;
				}
			}
			return null;
		}
	}
}
