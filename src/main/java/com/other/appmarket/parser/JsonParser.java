/*
 * Base class for JSON parsers, supplying static getters that return a fallback instead of throwing
 * when a key is missing or its value cannot be converted, and logging conversion errors through
 * Logg.
 */
package com.other.appmarket.parser;

import com.prinoria.sdk.common.http.ParseInfo;
import com.prinoria.sdk.common.util.Logg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析基类
 */
public abstract class JsonParser<T> implements ParseInfo {

	public static final String TAG = "JsonParser";

	/**
	 * 获取json数据中boolean类型的数据
	 */
	public static boolean getBooleanValue(JSONObject json, String key) {
		// Defaults to false, so a missing key and a literal false look the same to callers.
		boolean returnVal = false;
		try {
			if (json.has(key)) {
				returnVal = json.getBoolean(key);
			}
		} catch (JSONException e) {
			// Logging is wrapped so that a failure inside Logg cannot escape the getter.
			try {
				Logg.e(TAG, "parse the json data for exception:" + e.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return returnVal;
	}

	/**
	 * 获取json数据中string类型的数据
	 */
	public static String getStringValue(JSONObject json, String key) {
		// An empty string signals a missing or unreadable value, which callers cannot tell from an
		// empty field.
		String returnVal = "";
		try {
			if (json.has(key)) {
				returnVal = json.getString(key);
			}
		} catch (JSONException e) {
			try {
				Logg.e(TAG, "parse the json data for exception:" + e.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return returnVal;
	}
	
	/**
	 * 获取json数据中integer类型的数据
	 */
	public static int getIntegerValue(JSONObject json, String key) {
		// -1 marks a missing or non-numeric value, so a real -1 sent by the server looks the same
		// as a failure.
		int returnVal = -1;
		try {
			if (json.has(key)) {
				returnVal = json.getInt(key);
			}
		} catch (JSONException e) {
			try {
				Logg.e(TAG, "parse the json data for exception:" + e.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return returnVal;
	}
	
	/**
	 * 获取json数据中long类型的数据
	 */
	public static long getLongValue(JSONObject json, String key) {
		long returnVal = -1;
		try {
			if (json.has(key)) {
				returnVal = json.getLong(key);
			}
		} catch (JSONException e) {
			try {
				Logg.e(TAG, "parse the json data for exception:" + e.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return returnVal;
	}
}
