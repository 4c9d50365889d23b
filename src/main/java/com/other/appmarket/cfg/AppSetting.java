/*
 * A settings facade for flow mode, auto-install after download, APK deletion after install and
 * update notifications. Each getter and setter forwards to the PersonalPreference singleton, so
 * values live in that class's shared preferences and are not cached here. One lazily created
 * instance is handed out through getInstance.
 */
package com.other.appmarket.cfg;

import android.content.Context;

public class AppSetting {


    /**
     * FLOW_MODE_NORMAL is the value PersonalPreference returns when no flow mode has been saved.
     */
    public static final int FLOW_MODE_NORMAL = 0;
    public static final int FLOW_MODE_LIMIT = 1;

    private Context mContext;

    private static AppSetting instance = null;

    /**
     * The first call with a non-null context creates the instance, and later contexts are ignored.
     * Calls made with null before that return null.
     */
    public static AppSetting getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new AppSetting(context);
        }
        return instance;
    }

    /**
     * The constructor is public, so separate instances can exist besides the shared one. All of
     * them read and write the same preference store.
     */
    public AppSetting(Context context) {
        mContext = context;
    }

    /**
     * 设置流量模式
     *
     * @param mode 流量模式
     */
    public void setFlowMode(int mode) {
        // PersonalPreference keeps the context it was first created with, so mContext matters here
        // only if that singleton does not exist yet.
        PersonalPreference.getInstance(mContext).setFlowMode(mode);
    }

    /**
     * 获取流量模式
     *
     * @return 流量模式
     */
    public int getFlowMode() {
        return PersonalPreference.getInstance(mContext).getFlowMode();
    }

    /**
     * 设置软件下载后是否自动安装
     *
     * @param install 是否要安装
     */
    public void setAutoInstallOnDownloaded(boolean install) {
        PersonalPreference.getInstance(mContext).setAutoInstallOnDownloaded(install);
    }

    /**
     * 软件下载后是否自动安装
     *
     * @return 软件下载后是否自动安装
     */
    public boolean isAutoInstallOnDownloaded() {
        return PersonalPreference.getInstance(mContext).isAutoInstallOnDownloaded();
    }

    /**
     * 设置安装后是否删除安装文件
     *
     * @param del 是否删除
     */
    public void setAutoDelApkOnInstalled(boolean del) {
        PersonalPreference.getInstance(mContext).setAutoDelApkOnInstalled(del);
    }

    /**
     * 安装后是否删除安装文件
     *
     * @return 是否删除
     */
    public boolean isAutoDelApkOnInstalled() {
        return PersonalPreference.getInstance(mContext).isAutoDelApkOnInstalled();
    }

    /**
     * 设置是否通知手机上软件的新版本
     *
     * @param noti 是否通知手机上软件的新版本
     */
    public void setSoftUpdateNotify(boolean noti) {
        PersonalPreference.getInstance(mContext).setSoftUpdateNotify(noti);
    }

    /**
     * 是否通知手机上软件的新版本
     *
     * @return 是否通知手机上软件的新版本
     */
    public boolean isSoftUpdateNotify() {
        return PersonalPreference.getInstance(mContext).isSoftUpdateNotify();
    }

}
