/*
 * Application that, at process start, stores itself as a static instance and collects device
 * identifiers and the channel id into GlobleParams. It also initializes xUtils, JPush and the
 * image loader. An optional config.bin on external storage can tag the device in JPush, and a
 * first-run statistics call goes out after the globals are set. An inner handler can write crash
 * traces to a log file and end the process.
 */
package com.other.appmarket;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jh.common.app.application.AppSystem;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.engine.StatisticsEngine;
import com.fenletro.client.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class AppMarketApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static AppMarketApplication instance;

	public static AppMarketApplication getInstance() {
		return instance;
	}

	/**
	 * Writes the stack trace to fenletro/error.log on external storage, replacing any earlier
	 * file. A failure while writing is only logged.
	 */
	public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			LogUtil.e("出现一个异常,被捕获");
			try {
				String dir = Environment.getExternalStorageDirectory().toString() + "/fenletro/";
				File file = new File(dir + "error.log");
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				PrintWriter pw = new PrintWriter(file);
				ex.printStackTrace(pw);
				pw.close();
			} catch (Exception e) {
				LogUtil.e(e.getMessage(), e);
			}
			// Runs whether or not the trace was written, ending the process immediately.
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppSystem.getInstance().setContext(getApplicationContext());

		// 获取手机的mac信息
		WifiManager wifiMng = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMng.getConnectionInfo();
		// These globals are filled before the statistics call at the end of onCreate reads the
		// application state.
		GlobleParams.mac = wifiInfo.getMacAddress();
		// 获取手机的IMEI信息
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		GlobleParams.deviceId = tm.getDeviceId();
		// 设置xutils
		x.Ext.init(this);
		x.Ext.setDebug(false); // 关闭debug日志

		// 关闭 jpush 的debug日志
		JPushInterface.setDebugMode(false);
		// JPush must be initialized before the tags below are set.
		JPushInterface.init(this); // 初始化 JPush
		try {
			// 外部存储中的 config.bin 设置 isSelf=true 时, 为本机打上调试标签
			File file = Environment.getExternalStorageDirectory();
			if (file != null) {
				Properties properties = new Properties();
				// A missing or unreadable file throws, and the empty catch below then skips
				// tagging silently.
				FileInputStream in = new FileInputStream(new File(file, "config.bin"));
				// The finally block closes the stream even when loading fails.
				try {
					properties.load(in);
				} finally {
					in.close();
				}
				String isSelf = properties.getProperty("isSelf");
				// Only the exact string true enables tagging; any other value or an absent key
				// leaves the device untagged.
				if ("true".equals(isSelf)) {
					// 存放标签的TreeSet 这里是存放的原始标签
					TreeSet<String> treeSet = new TreeSet<String>();
					treeSet.add("debug");
					treeSet.add("self");
					JPushInterface.setTags(this, treeSet, new TagAliasCallback() {

						@Override
						public void gotResult(int resultCode, String alias, Set<String> tags) {
							// The callback only logs the result code, so a failed tag call is not
							// retried.
							LogUtil.i("resultCode = " + resultCode);
						}

					});
				}
			}
		} catch (Exception e) {
		}
		// 获取渠道号
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// Bundle.getInt yields 0 for a missing key, so an absent CHANNEL_ID becomes the string
			// 0.
			GlobleParams.channelId = String.valueOf(appInfo.metaData.getInt("CHANNEL_ID"));
		} catch (PackageManager.NameNotFoundException e) {
		}

		// 发送第一次打开应用的注册信息
		StatisticsEngine.sendFirstUserInfo(this);
		//普通初始化
		Util.initImageLoader(this);//imageload
	}
}
