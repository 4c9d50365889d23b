/*
 * Holds one app or game both as shown in lists and as a row of the download_app table, which the
 * xUtils database maps through the Column annotations with id as the key. Fields without Column,
 * namely language, gameType and speed, live only in memory and are lost on reload. The download
 * code moves appStatus through the codes listed above and writes downloadProgress as a transfer
 * runs, while ApkManager recomputes the status from the database, the apk file and the installed
 * package.
 */
package com.other.appmarket.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 应用/游戏信息及其下载状态, 下载记录保存在数据库中
 * appStatus: 0未下载 1下载中 2等待 3暂停 4已下载 5可更新 6已安装 8网络异常
 */
@Table(name = "download_app")
public class AppInfoEntity implements Serializable {
	/**
	 * The key used by findById, update and deleteById in BaseDbAdapter; saveOrUpdate replaces a
	 * row with the same id.
	 */
	@Column(name = "id", isId = true)
	private String id;
	@Column(name = "packageId")
	private String packageId;
	@Column(name = "packageName")
	private String packageName;
	@Column(name = "name")
	private String name;
	@Column(name = "icon")
	private String icon;
	@Column(name = "score")
	private String score;
	@Column(name = "downLoadCount")
	private String downLoadCount;
	// 安装包总字节数
	@Column(name = "totalBytes")
	private String totalBytes;
	// 已下载字节数
	@Column(name = "downloadProgress")
	private float downloadProgress;
	/**
	 * The adapter uses it to pick the list section and the click action: 1 and 2 can be paused to
	 * 3, 3 goes back to 2, and 4, 5 and 6 form the finished group.
	 */
	@Column(name = "appStatus")
	private int appStatus;
	/**
	 * Public and read directly by the download-manager adapter; DownLoadManager uses it as the key
	 * for both its tasks and its listeners.
	 */
	@Column(name = "apkUrl")
	public String mApkUrl;
	/**
	 * Stored as text; ApkEditComparator parses it as a long and treats an unparsable value as 0.
	 */
	@Column(name = "downloadTime")
	private String downloadTime;
	/**
	 * ApkManager compares it with the installed package's version to choose between status 6 and
	 * 5.
	 */
	@Column(name = "versionCode")
	private int versionCode;
	@Column(name = "versionName")
	private String versionName;
	private int language;
	private String gameType;
	// 下载速度 M/s
	private float speed;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDownLoadCount() {
		return downLoadCount;
	}

	public void setDownLoadCount(String downLoadCount) {
		this.downLoadCount = downLoadCount;
	}

	public String getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(String totalBytes) {
		this.totalBytes = totalBytes;
	}

	/**
	 * Holds a byte count: DownLoadManager writes the current bytes during a transfer and the file
	 * length on success.
	 */
	public float getdownloadProgress() {
		return downloadProgress;
	}

	public void setdownloadProgress(float downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public int getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}

	public String getmApkUrl() {
		return mApkUrl;
	}

	public void setmApkUrl(String mApkUrl) {
		this.mApkUrl = mApkUrl;
	}

	public String getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(String downloadTime) {
		this.downloadTime = downloadTime;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
}
