/*
 * Holds process-wide user, promoter, device and download state. Instance fields live in one
 * eagerly created singleton reached through getInstance, while the static fields are read directly
 * on the class. Nothing here resets any field, so each keeps its last value until some code
 * overwrites it. All fields are plain public members with no synchronization.
 */
package com.fenletro.client.common;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 储存全局变量
 */
public class GlobleParams {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one object.
     */
    private static GlobleParams params = new GlobleParams();

    public String MONEY="0"; // 游戏币
    public double LEWANMONEY = 0;  //乐豆
    public String LEVEL="0";    // 等级
    /**
     * count and data are static, so they belong to the class rather than to the singleton
     * instance, unlike MONEY and LEVEL.
     */
    public static int count=0; // 签到次数
    public static int data=0;   // 当月的第几天

    public String USER_CODE = null; // 账号
    public String USER_ID = null;
    public String USER_NAME = null;
    public boolean ISLOGIN = false;
    public static String playerPhone = "";

    // 推广员
    public int ISPROMOTER = 0;  //是否是推广员

    public String PRONUM = "";  // 个人编码
    public String PROQQ = "";
    public String PROMAIL = "";
    public String PRODOWNLINK = "";
    public String PROLEVEL = "";

    //Dimens
    public static int windowHeightPx; // windowHeight 高度
    public static int windowWidthPx; // windowWidthPx 宽度

    //deviceId
    public static String deviceId; // 手机唯一标识

    /**下载游戏所需参数*/
    public static String channel;//渠道
    public static String channelId;//当前打包的渠道id
    public static String downloadDir;//下载游戏储存的目录
    public static String mac;
    public Callback.CommonCallback<File> callBack;

    private GlobleParams() {}
    public static GlobleParams getInstance(){
        return params;
    }
}
