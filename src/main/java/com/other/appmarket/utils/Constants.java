/*
 * Shared int event codes from 0x100 to 0x127 for scan, process, cleanup and media events. All the
 * int values are distinct, so one switch over a code can tell them apart.
 */
package com.other.appmarket.utils;

public class Constants {
	public static final int STATE_SCAN_STEP_FIRST = 0x121;
	public static final int STATE_SCAN_STEP_SECOND = 0x122;
	public static final int ACTION_RESIDUAL_CHANGE = 0x120;
	public static final int ACTION_ADD_PROCESS = 0x100;
	public static final int ACTION_FORCESTOP_PROCESS_ITEM = 0x101;
	public static final int ACTION_FORCESTOP_PROCESS_FINISH = 0x102;
	public static final int ACTION_FIND_WHITE_PROCESS_ITEM = 0x103;
	public static final int ACTION_FIND_WHITE_PROCESS_FAILED = 0x104;
	/**
	 * The only String constant here, so it is compared with equals rather than by an int switch.
	 */
	public final static String ACTION_DELETE_WHITE_PROCESS = "ACTION_DELETE_WHITE_PROCESS";
	public static final int ACTION_DELETE_PROCESS_ITEM = 0x108;
	public static final int ACTION_CLEAN_PROCESS_ITEM = 0x105;
	public static final int ACTION_FRESH_ICON = 0x106;
	public static final int ACTION_LOAD_FINISH = 0x107;
	public static final int ACTION_HIDE_BUTTON = 0x109;
	/**
	 * These are hex literals: 0x110 is 272 and comes right after 0x109 (265), so no constant here
	 * takes 0x10A to 0x10F.
	 */
	public static final int ACTION_SHOW_BUTTON = 0x110;
	public static final int ACTION_REFRESH_BOARD = 0x111;
	public static final int ACTION_SCANNING = 0x112;
	public static final int ACTION_ADD = 0x113;
	public static final int ACTION_CLEAR = 0x114;
	/**
	 * Java reads the upper-case 0X prefix the same as 0x, so this is 0x115.
	 */
	public static final int ACTION_FINISH = 0X115;
	public static final int ACTION_CLEAR_RESIDUAL_TRASH = 0x116;
	public static final int ACTION_CLEAR_RESIDUAL_FINISH = 0x117;
	public static final int ACTION_CLEAR_TRASH_PATH = 0x118;
	public static final int ACTION_ADD_ALL = 0x119;
	
	public static final int ACTION_ADD_IMAGE = 0x124;
	public static final int ACTION_DELETE_IMAGE = 0x125;
	public static final int ACTION_VIDEO_FINISH = 0x126;
	public static final int ACTION_DOC_FINISH = 0x127;
	public static final int ACTION_DELETE = 0x123;
}
