/*
 * Serializable collection list result with a code and message; data starts as an empty list.
 */
package com.other.appmarket.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionParseData implements Serializable {

	private static final long serialVersionUID = 4621524023184783110L;
	public int code;
	public String message;
	public ArrayList<CollectionItem> data= new ArrayList<CollectionItem>();
	
}
