/*
 * Serializable add-to-collection result holding a code, data string and message.
 */
package com.other.appmarket.entity;

import java.io.Serializable;

public class AddAppCollectResultEntity implements Serializable {
	public int mCode;
	public String mData;
	// 返回错误信息
	public String mMessage;
}
