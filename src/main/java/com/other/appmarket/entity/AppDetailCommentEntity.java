/*
 * Serializable comment list result; its comment list defaults to null.
 */
package com.other.appmarket.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AppDetailCommentEntity implements Serializable {
	public int mCode;
	public String mMessage;
	public ArrayList<AppCommentComment> mData = null;
}
