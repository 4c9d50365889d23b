/*
 * Wraps the five android.util.Log levels behind one switch. Each method builds a tag from the
 * caller class's simple name plus "--" and passes the message on, but only while isDebug is true.
 * Here it is false, so every call does nothing.
 */
package com.other.appmarket.utils;

import android.util.Log;

public class AnLog {
	private static final boolean isDebug = false;
	
	public static void e(Class<?> cla, String msg) {
		if (isDebug) {
			String hint = "";
			// A null class gives an empty tag rather than throwing.
			if (cla != null) {
				hint = cla.getSimpleName() + "--";
			}
			Log.e(hint, msg);			
		}
	}
	
	public static void i(Class<?> cla, String msg) {
		if (isDebug) {
			String hint = "";
			if (cla != null) {
				hint = cla.getSimpleName() + "--";
			}
			Log.i(hint, msg);			
		}
	}
	
	public static void w(Class<?> cla, String msg) {
		if (isDebug) {
			String hint = "";
			if (cla != null) {
				hint = cla.getSimpleName() + "--";
			}
			Log.w(hint, msg);			
		}
	}
	
	public static void v(Class<?> cla, String msg) {
		if (isDebug) {
			String hint = "";
			if (cla != null) {
				hint = cla.getSimpleName() + "--";
			}
			Log.v(hint, msg);			
		}
	}
	
	public static void d(Class<?> cla, String msg) {
		if (isDebug) {
			String hint = "";
			if (cla != null) {
				hint = cla.getSimpleName() + "--";
			}
			Log.d(hint, msg);			
		}
	}
}
