/*
 * Serializable app detail result holding a code, message and descriptive strings. The developer,
 * share URL and image list default to null.
 */
package com.other.appmarket.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AppDetailEntity implements Serializable {
	public int mCode;

	public String mMessage;
	public String mCategoryName;
	// 应用ID
	public String mId;
	// 发布版本
	public String mPublicVesion;
	// 发布商
	public String mDeveloper = null;
	// 使用分享地址
	public String mShareUrl = null;
	public String mModifyOn;
	public String mDescription;
	
	// 图片的链接
	public ArrayList<String> mImages = null;
}
