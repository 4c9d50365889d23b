/*
 * Returns the app-private SharedPreferences file "appwall", which every caller of this method
 * shares.
 */
package com.other.appmarket.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	public static SharedPreferences getInstance(Context cx){
		return cx.getSharedPreferences("appwall", Context.MODE_PRIVATE);
	}

}
