/*
 * Serializable app list result with a code and message; entityList starts empty, not null.
 */
package com.other.appmarket.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BestAppResultBean implements Serializable {
	private static final long serialVersionUID = -8064558008540250931L;

	// 应用列表
	public ArrayList<AppInfoEntity> entityList = new ArrayList<AppInfoEntity>();

	public int code;

	public String message;
}
