/*
 * Relays package-added and package-removed broadcasts to listeners kept in a static list.
 * Registration, removal and the snapshot taken in onReceive all lock on the class, so a listener
 * may unregister while being notified.
 */
package com.other.appmarket.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用安装和卸载的广播, 转发给注册的监听
 */
public class InstallReceiver extends BroadcastReceiver {
	private static final List<AppInstallListener> listeners = new ArrayList<AppInstallListener>();

	public interface AppInstallListener {
		void onInstallReceive(Intent intent);
	}

	public static synchronized void registAppInstallListener(AppInstallListener listener) {
		listeners.add(listener);
	}

	public static synchronized void unregistAppInstallListener(AppInstallListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 监听方用==比较action, 所以转发的Intent使用Intent中的常量
		String action = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? Intent.ACTION_PACKAGE_ADDED
				: Intent.ACTION_PACKAGE_REMOVED;
		Intent forward = new Intent(action, intent.getData());
		List<AppInstallListener> copy;
		synchronized (InstallReceiver.class) {
			// Copying under the lock lets the callbacks run outside it and change the list without
			// a ConcurrentModificationException.
			copy = new ArrayList<AppInstallListener>(listeners);
		}
		for (AppInstallListener listener : copy) {
			listener.onInstallReceive(forward);
		}
	}
}
