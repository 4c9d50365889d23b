/*
 * Holds the JSON key names that parsers look up in server replies, grouped into comment-list
 * replies, comment-upload replies and app-detail replies. The values, not the constant names, are
 * what must match the server, since org.json key lookup is case-sensitive.
 */
package com.other.appmarket.parser.tag;

/**
 * Several constants share one value across groups, such as Code, Message, Data and Id, so they can
 * be swapped at lookup time. AppDownloadParser relies on this when it reads the code through a
 * comment constant and the message through a detail constant. Upload replies report their outcome
 * under IsSuccess rather than Code. Each constant is independent, so changing a shared value
 * alters only the parsers that use that constant.
 */
public class ParserTag {
	/********************************** 应用详情评论请求返回结果 **********************************/
	/**
	 * 服务器返回结果码
	 */
	public static final String TAG_APP_DETAIL_COMMENT_RESULT_CODE = "Code";
	/**
	 * 服务器返回结果提示信息
	 */
	public static final String TAG_APP_DETAIL_COMMENT_RESULT_MESSAGE = "Message";
	/**
	 * 评论内容结果数据
	 */
	public static final String TAG_APP_DETAIL_COMMENT_DATA = "Data";
	/**
	 * 评论内容结果数据：id
	 */
	public static final String TAG_APP_DETAIL_COMMENT_DATA_ID = "Id";
	/**
	 * 评论内容结果数据：用户名
	 */
	public static final String TAG_APP_DETAIL_COMMENT_DATA_NAME = "UserName";
	/**
	 * 评论内容结果数据：评论内容
	 */
	public static final String TAG_APP_DETAIL_COMMENT_DATA_COMMENT = "Content";
	/**
	 * 评论内容结果数据：时间
	 */
	public static final String TAG_APP_DETAIL_COMMENT_DATA_SUBTIME = "SubTime";
	/**
	 * 评论内容结果数据：手机型号
	 */
	public static final String TAG_APP_DETAIL_COMMENT_DATA_PHONE_TYPE = "PhoneType";
	
	/******************************* 应用详情评论上传请求返回结果 **********************************/
	/**
	 * 服务器返回结果码
	 */
	public static final String TAG_APP_DETAIL_COMMENT_UP_RESULT_CODE = "IsSuccess";
	/**
	 * 服务器返回结果提示信息
	 */
	public static final String TAG_APP_DETAIL_COMMENT_UP_RESULT_MESSAGE = "Message";
	
	/**************************** 应用详情介绍请求返回结果 ********************************/
	/**
	 * 服务器返回结果码
	 */
	public static final String TAG_APP_DETAIL_RESULT_CODE = "Code";
	/**
	 * 服务返回结果提示信息
	 */
	public static final String TAG_APP_DETAIL_RESULT_MESSAGE = "Message";
	/**
	 * 服务返回数据
	 */
	public static final String TAG_APP_DETAIL_DATA = "Data";
	/**
	 * 服务返回应用ID信息
	 */
	public static final String TAG_APP_DETAIL_DATA_ID = "Id";
	/**
	 * 服务返回应用开发者信息
	 */
	public static final String TAG_APP_DETAIL_DATA_DEVELOPER = "Developer";
	/**
	 * 服务返回应用截图信息
	 */
	public static final String TAG_APP_DETAIL_DATA_IMAGES = "Images";
	/**
	 * 服务返回应用分类信息
	 */
	public static final String TAG_APP_DETAIL_DATA_CATEGORY_NAME = "CategoryName";
	/**
	 * 服务返回应用发布版本号
	 */
	public static final String TAG_APP_DETAIL_DATA_PUBLIC_VERSION = "PublicVesion";
	/**
	 * 服务返回应用描述
	 */
	public static final String TAG_APP_DETAIL_DATA_DESCRIPTION = "Description";
	/**
	 * 服务返回应用最后更新时间
	 */
	public static final String TAG_APP_DETAIL_DATA_MODIFY_ON = "ModifyOn";
	/**
	 * 服务返回应用分享地址
	 */
	public static final String TAG_APP_DETAIL_DATA_SHARE_URL = "ShareGotoUrl";
}
