/*
 * Mixed UI and date helpers: toasts, a traffic-saving check that can hide images, and conversion
 * between millisecond times and the server's "/date(ms+0800)/" JSON form. formatTime writes that
 * form. parseTime reads it with a regex, while gettime and gettime2 strip it by string replacement
 * and format it as a date. isInstalledApp scans the installed package list for an exact package
 * name.
 */
package com.other.appmarket.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.prinoria.sdk.common.util.ConnectionUtil;
import com.other.appmarket.cfg.AppSetting;
import com.other.appmarket.cfg.PersonalPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat") 
public class JhUtils {
	/**
	 * Group 2 captures the number between the parentheses and group 3 the optional "+zone" suffix;
	 * parseTime requires the whole string to match.
	 */
	private static final String JSON_DATE_TO_MILLISECONDS = "\\/(date\\((.*?)(\\+.*)?\\))\\/";	// The regexp for the json date conversion
	/**
	 * %1$s inserts the first format argument, so formatTime(1000) gives "/date(1000+0800)/".
	 */
	private static final String JSON_FORMATER = "/date(%1$s+0800)/";	// The json formater.
	
	/**
	 * 显示吐丝提示.
	 * @param context
	 * @param contentResId
	 */
	public static void showToastTips (Context context, int contentResId) {
		Toast.makeText(context, contentResId, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * 显示吐丝提示.
	 * @param context
	 * @param messageMsg
	 * @param showTime
	 */
	public static void showToastTips (Context context, String messageMsg, int showTime) {
		// Null or empty text shows no toast at all.
		if (!TextUtils.isEmpty(messageMsg)) {
			Toast.makeText(context, messageMsg, showTime).show();
		}
	}

	public static boolean isImageVisible(Context context) {
		boolean isVisible = true;
		int mode = PersonalPreference.getInstance(context).getFlowMode();	// 省流量模式：1
		// Images are hidden only when the flow mode equals the limit mode, a connection exists and
		// getNetworkType is non-zero; every other case leaves isVisible true.
		if (mode == AppSetting.FLOW_MODE_LIMIT) {
			if (ConnectionUtil.isConnected(context)) {
				if (ConnectionUtil.getNetworkType() != 0) {
					isVisible = false;
				}
			}
		}
		return isVisible;
	}
	
	/**
	 * 换算出提交给服务器的时间格式.
	 * @param time
	 * @return {@link String}
	 */
	public static String formatTime(long time) {
		return String.format(JSON_FORMATER, time);
	}
	
	/**
	 * 将用毫秒表示的时间转换为日期.
	 * @param time
	 * @return
	 */
	public static Date timeToDateString (long time) {
		// Returns a Date holding the given epoch milliseconds; no string is built.
		Date date = new Date();
		date.setTime(time);
		return date;
	}

	/**
	 * 将服务器传过来的json的时间格式，转化为毫秒时间.
	 * @param value
	 * @return 毫秒时间
	 */
	public static long parseTime(String value) {
		long time;
		if (TextUtils.isEmpty(value)) {
			time = 0;
		} else {
			// "/Date(...)/", as the gettime helpers read it, matches as well as "/date(...)/".
			Pattern regex = Pattern.compile(JSON_DATE_TO_MILLISECONDS, Pattern.CASE_INSENSITIVE);	// 编译用来匹配json返回的时间字符串的正则表达式
			Matcher matcher = regex.matcher(value);
			// group() reads this call's match state, so matches() must run first; no match, no time.
			if (!matcher.matches()) {
				return 0;
			}
			// 获取时间字符串中的时区部分，如+0800
			String tzone = matcher.group(3);
			// Replaces the full match with group 2, so "/date(1000+0800)/" becomes "1000". A
			// non-numeric group makes Long.valueOf throw NumberFormatException to the caller.
			String result = matcher.replaceAll("$2");
			Calendar calendar = new GregorianCalendar();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT" + tzone));	// 配置为时区时间的格式.
			// Epoch milliseconds do not depend on the zone, so the returned value equals the
			// parsed number; the zone affects only calendar fields.
			calendar.setTimeInMillis(Long.valueOf(result));
			time = calendar.getTimeInMillis();
		}
		return time;
	}
	
	/**
	 * 将json时间字符串格式化为 yyyy-MM-dd HH:mm，失败时返回"unknow".
	 */
	public static String gettime(String t) {
		String times = "";
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Only the exact "/Date(" prefix and "+0800)/" suffix are removed. Any other leftover
			// text, or a null t, throws, and the catch turns that into "unknow". The result is
			// formatted in the device's default time zone.
			String s = t.replace("/Date(", "");
			s = s.replace("+0800)/", "");
			long l = Long.valueOf(s).longValue();
			times = sdf.format(new Date(l));
		} catch (Exception e) {
			times = "unknow";
			e.printStackTrace();
		}
		return times;
	}
	
	/**
	 * 将json时间字符串格式化为 yyyy-MM-dd，失败时返回"unknow".
	 */
	public static String gettime2(String t) {
		String times = "";
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Same parsing as gettime, but the output keeps only the date part.
			String s = t.replace("/Date(", "");
			s = s.replace("+0800)/", "");
			long l = Long.valueOf(s).longValue();
			times = sdf.format(new Date(l));
		} catch (Exception e) {
			times = "unknow";
			e.printStackTrace();
		}
		return times;
	}
	
	/**
	 * 通过包名判断是否安装了该应用
	 * @param context
	 * @param packagename
	 * @return
	 */
	public static boolean isInstalledApp(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		boolean returnValue = false;
		List<PackageInfo> packInfos = pm.getInstalledPackages(0);
		// The loop keeps scanning after a hit. The result is true if any installed package name
		// equals the argument; a null argument never matches.
		for (PackageInfo pInfo : packInfos) {
			String packName = pInfo.applicationInfo.packageName;
			if (packName.equals(packagename)) {
				returnValue = true;
			}
		}
		return returnValue;
	}
}
