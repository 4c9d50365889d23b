/*
 * Serializable app list result with a code and message; entityList starts empty, not null.
 */
package com.other.appmarket.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AppInfoData implements Serializable {
	private static final long serialVersionUID = 8020552618440435630L;
	public int code;
	// 返回错误消息;
	public String message;
	public ArrayList<AppInfoEntity> entityList = new ArrayList<AppInfoEntity>();
}
