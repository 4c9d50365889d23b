/*
 * Serializable single app comment; every field, including the submit time, is a string.
 */
package com.other.appmarket.entity;

import java.io.Serializable;

public class AppCommentComment implements Serializable {
	// 评论id
	public String mId;
	// 评论内容
	public String mContent;
	// 用户名
	public String mUserName;
	// 手机型号
	public String mPhoneType;
	// 提交时间
	public String mSubTime;
}
