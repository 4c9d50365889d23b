/*
 * Collects the server endpoints the client calls as compile-time string constants. Most are built
 * by appending a path to the lewan_web base, so changing that one field repoints nearly every
 * request. A few entries already carry a gameSortValue query, so callers must add any further
 * parameters with "&" rather than "?". HOME_NEWS is the one endpoint written in full, so it does
 * not follow lewan_web. The nested Extra class holds shared key strings for image data.
 */
package com.fenletro.client.common;

public interface ConstantValue {

    //域名
    String lewan_web="http://android.sdk.gamehub.example";
    /**
     * lewan_pic is not used by any constant in this interface.
     */
    String lewan_pic="http://www.gamehub.example";

    // 1、新游推荐接口 在lewan_web后
    String RECOMMEND_GAME = lewan_web + "/json/AndroidClient/gameBySortValue.html?gameSortValue=client_index_recommend";

    // 3、获取推广员信息 在lewan_web后
    String PROMOTER_QUERY = lewan_web + "/json/AndroidClient/ProfitQuery.html";
    String PROMOTER_RANKING = lewan_web + "/json/AndroidClient/proRanking.html";

    // 4、礼包接口在lewan_web后
    String HOT_GIFT = lewan_web + "/json/AndroidClient/gameBySortValue.html?gameSortValue=client_index_hotPack";
    String GIFT_SERVERS = lewan_web + "/homejson/Client/getNewServers.html"; // 获取服务器
    String GIFT_LIST = lewan_web + "/homejson/Client/getGiftList.html"; // 获取所有礼包
    String SINGLE_GIFT = lewan_web + "/json/AndroidClient/giftFileMsg.html"; // 单个礼包信息
    String GIFT_DETAIL = lewan_web + "/homejson/Client/getGiftDetail.html"; // 礼包详情
    String GET_GIFT = lewan_web + "/homejson/Client/doGetGift.html";    //获取礼包gift
    String MORE_GIFT = lewan_web + "/json/AndroidClient/morePackage.html"; // 更多礼包
    String SEARCH_GIFT = lewan_web + "/json/AndroidClient/searchGamePackageMsg.html"; // 搜索礼包


    // 5、游戏接口 在lewan_web后
    String MORE_RECOMMEND = lewan_web + "/json/AndroidClient/gameBySortValue.html";
    String HOME_PIC = lewan_web + "/json/AndroidClient/gameBySortValue.html?gameSortValue=client_index_top";
    String GAME_DETAIL = lewan_web + "/json/AndroidClient/gameDetail.html";
    String SEARCH_GAME = lewan_web + "/json/AndroidClient/searchGameMsg.html";
    String CLIENT_INSTALL = lewan_web + "/json/AndroidClient/clientInstall.html";

    // 更新接口 在lewan_web后
    String UPDATE_APP = lewan_web + "/json/AndroidClient/appVersions.html";


    // 7、用户接口

    String LOGIN = lewan_web + "/json/AndroidClient/userLogin.html";//用户登录
    String READ_USER_INFO = lewan_web + "/json/AndroidClient/userCenter.html";//用户详情查询
    String CHECK_SIGN = lewan_web + "/json/AndroidClient/userSign.html";//用户签到查询
    String SIGN_LIST = lewan_web + "/json/AndroidClient/getSignList.html";//获取签到列表
    String REGISTER = lewan_web + "/json/AndroidClient/userRegister.html";//用户注册
    String SEND_VERIFICATION = lewan_web + "/mobile/user/code_updPwd.html";    //密码找回
    String MODIFY_PASSWORD = lewan_web + "/mobile/user/changePassword.html"; //修改密码


    // 新闻
    String HOME_NEWS = "http://admin.gamehub.example/mobile/HomeNews/getNews_mobile.html";

    // 老玩返利接口
    String APPLY_PROMOTER = lewan_web + "/json/AndroidClient/applyPromoter.html";
    String GET_LUCKDRAW_LIST = lewan_web + "/json/AndroidClient/luckDrawList.html";

    // 意见反馈
    String FEEDBACK = lewan_web + "/json/AndroidClient/clientSuggestions.html";

    //玩币兑换物品接口
    String EXCHANGE_MATERAIL= lewan_web + "/json/AndroidClient/materailExchageNew.html";    //兑换接口

    String MATERAIL_LIST= lewan_web + "/json/AndroidClient/materailList.html";    //兑换物品列表

    String FORTUNE_LOTTERY= lewan_web + "/json/AndroidClient/drawlist.html";    //幸运抽奖物品列表

    String GET_LOTTERY_GIFT= lewan_web + "/json/AndroidClient/goldLuckDraw.html";    //幸运抽奖

    /**
     * Extra holds the key strings for an image list and a selected position. They are public
     * static final so every class uses the same key.
     */
    class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }

}
