/*
 * Stores user settings, a pending-update count and a search hot word in the private
 * shared-preferences file "META". Each setter writes one key and saves it with apply() on
 * Gingerbread and later, or commit() on older systems. Each getter reads its key with a fixed
 * default: normal flow mode, true for the three switches, 0 for the update count, and an empty
 * string for the hot word. The update-count getter also queries BaseDbAdapter and adjusts the
 * stored number by its result.
 */
package com.other.appmarket.cfg;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinoria.sdk.common.util.AndroidSdkVersionUtil;
import com.other.appmarket.db.BaseDbAdapter;
import com.other.appmarket.entity.AppInfoEntity;

import java.util.ArrayList;

public class PersonalPreference {

    private static PersonalPreference instance = null;

    /**
     * This is the name of the preferences file that holds every key in this class.
     */
    public static final String META = "META";

    public Context context;
    public SharedPreferences metaPref;

    private PersonalPreference(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app.
        this.metaPref = context.getSharedPreferences(META, Context.MODE_PRIVATE);
    }

    public static PersonalPreference getInstance(Context context) {
        // The first non-null context decides which context is kept for the life of the process.
        if (instance == null && context != null) {
            instance = new PersonalPreference(context);
        }
        return instance;
    }

    /**
     * 设置流量模式
     *
     * @param mode 流量模式
     */
    public void setFlowMode(int mode) {
        SharedPreferences.Editor editor = metaPref.edit().putInt("flowmode", mode);
        // apply() writes to disk in the background and returns at once, while commit() blocks
        // until the write finishes.
        if (AndroidSdkVersionUtil.hasGingerbread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 获取流量模式
     *
     * @return 流量模式
     */
    public int getFlowMode() {
        return metaPref.getInt("flowmode", AppSetting.FLOW_MODE_NORMAL);
    }

    /**
     * 设置是否立即安装下载的软件
     *
     * @param install 是否立即安装下载的软件
     */
    public void setAutoInstallOnDownloaded(boolean install) {
        SharedPreferences.Editor editor = metaPref.edit().putBoolean("install_downloaded", install);
        if (editor != null) {
            if (AndroidSdkVersionUtil.hasGingerbread()) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * 获取是否立即安装下载的软件
     *
     * @return 是否立即安装下载的软件
     */
    public boolean isAutoInstallOnDownloaded() {
        // This defaults to true, so auto-install is on until the user turns it off.
        return metaPref.getBoolean("install_downloaded", true);
    }

    /**
     * 设置是否删除下载的软件
     *
     * @param del 是否删除下载的软件
     */
    public void setAutoDelApkOnInstalled(boolean del) {
        SharedPreferences.Editor editor = metaPref.edit().putBoolean("del_file_installed", del);
        if (editor != null) {
            if (AndroidSdkVersionUtil.hasGingerbread()) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * 获取是否删除下载的软件
     *
     * @return 是否删除下载的软件
     */
    public boolean isAutoDelApkOnInstalled() {
        // This defaults to true, so the APK is deleted after install unless the user turns it off.
        return metaPref.getBoolean("del_file_installed", true);
    }

    /**
     * 设置是否通知有新的版本
     *
     * @param noti 是否通知有新的版本
     */
    public void setSoftUpdateNotify(boolean noti) {
        SharedPreferences.Editor editor = metaPref.edit().putBoolean("noti_soft_update", noti);
        if (editor != null) {
            if (AndroidSdkVersionUtil.hasGingerbread()) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * 获取是否通知有新的版本
     *
     * @return 是否通知有新的版本
     */
    public boolean isSoftUpdateNotify() {
        return metaPref.getBoolean("noti_soft_update", true);
    }

    /**
     * 设置应用更新数目
     *
     * @param num 应用更新数目
     */
    public void setUpdateNum(int num) {
        SharedPreferences.Editor editor = metaPref.edit().putInt("updateNum", num);
        if (AndroidSdkVersionUtil.hasGingerbread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 获取应用更新数目
     *
     * @return 应用更新数目
     */
    public int getUpdateNum() {
        // This runs a database query on every call, so the result can change as the database
        // content changes.
        ArrayList<AppInfoEntity> infos = BaseDbAdapter.getInstance(context.getApplicationContext()).getUpgradeApps(2);
        // The stored count is reduced by the number of entries the query returns. For example, a
        // stored 5 with 2 entries gives 3, and if the list is longer than the stored count the
        // result goes below zero.
        return metaPref.getInt("updateNum", 0) - infos.size();
    }

    /**
     * 设置搜索热词
     *
     * @param hotWord 热词
     */
    public void setSearchHotWord(String hotWord) {
        SharedPreferences.Editor editor = metaPref.edit().putString("hotWord", hotWord);
        if (AndroidSdkVersionUtil.hasGingerbread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 获取搜索热词
     *
     * @return 热词
     */
    public String getSearchHotWord() {
        return metaPref.getString("hotWord", "");
    }
}
