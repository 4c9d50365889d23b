/*
 * Serializable collection item with an id and name; both bDel and bMove start true.
 */
package com.other.appmarket.entity;

import java.io.Serializable;

public class CollectionItem implements Serializable
{
	public String Id;
	public String Name;
	public boolean bDel;
	public boolean bMove;
	public CollectionItem()
	{
		bDel = true;
		bMove = true;
	}
}
