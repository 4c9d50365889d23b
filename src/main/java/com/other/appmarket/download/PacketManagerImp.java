/*
 * Answers questions about installed apps by scanning PackageManager.getInstalledPackages(0) on
 * every call. Each scan matches the package name ignoring case and stops at the first match. One
 * lazily created instance, reached through getInstance, holds the application context.
 * getAppStatus gives the results of isExist and isNewest from a single scan.
 */
package com.other.appmarket.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

public class PacketManagerImp { 
	
	private static volatile PacketManagerImp manager;
	private Context context;
	
	private PacketManagerImp(Context context){
		this.context = context;
	}
	
	public static PacketManagerImp getInstance(Context context){
		if(manager==null){
			// Locking on the application context gives every caller the same lock. Only the
			// application context is kept, so an Activity passed in is not retained.
			synchronized (context.getApplicationContext()) {
				if(manager==null){
					manager = new PacketManagerImp(context.getApplicationContext());
				}
			}
		}
		
		return manager;
	}

	/**
	 * 判断packetName的程序是否已经安装;
	 * */
	public boolean isExist(String packetName){
		boolean isExist = false;
		List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
		for(PackageInfo packet:packageList){
			// equalsIgnoreCase returns false for a null argument, so a null packetName yields
			// false.
			if(packet.packageName.equalsIgnoreCase(packetName)){
				isExist = true;
				break;
			}
		}
		
		return isExist;
	}
	
	/**
	 * 应用是否最新?
	 * @param versionCode packet应用版本号;
	 * */
	public boolean isNewest(String packetName,int versionCode){
		boolean isNewest = false;
		List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
		for(PackageInfo packet:packageList){
			// An installed versionCode equal to or above the given one counts as newest. For
			// example, installed 5 against requested 5 gives true, and installed 4 gives false. A
			// missing app also gives false.
			if(packet.packageName.equalsIgnoreCase(packetName) && packet.versionCode>=versionCode){
				isNewest = true;
				break;
			}
		}
		
		return isNewest;
	}
	
	/**
	 * 获取packetName对应应用的APPinfo;
	 * @param packetName 获取APPInfo的PacketName;
	 * */
	public ApplicationInfo getApplication(String packetName){
		ApplicationInfo result = null;
		List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
		for(PackageInfo packet:packageList){
			if(packet.packageName.equalsIgnoreCase(packetName)){
				// Stays null when no installed package matches.
				result = packet.applicationInfo;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * @return AppStatus 获取应用的状态;存在与否,还有最新与否;
	 * @param versionCode 应用的版本的id;
	 * @param packetName 应用包名;
	 * */
	public AppStatus getAppStatus(String packetName,int versionCode){
		AppStatus status = new AppStatus();
		List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
		for(PackageInfo packet:packageList){
			if(packet.packageName.equalsIgnoreCase(packetName)){
				status.setExist(true);
				// isNewest is set only for an installed app, so a missing app reports both flags
				// false.
				if(packet.versionCode>=versionCode){
					status.setNewest(true);
				}
				break;
			}
		}
		
		return status;
	}
	
	/**
	 * Both flags default to false until a setter changes them.
	 */
	public static class AppStatus{
		/**
		 * 应用是否存在;
		 * */
		private boolean isExist = false;
		
		/**
		 * 应用是否最新;
		 * */
		private boolean isNewest = false;

		public boolean isExist() {
			return isExist;
		}

		public void setExist(boolean isExist) {
			this.isExist = isExist;
		}

		public boolean isNewest() {
			return isNewest;
		}

		public void setNewest(boolean isNewest) {
			this.isNewest = isNewest;
		}
	}
	
}
