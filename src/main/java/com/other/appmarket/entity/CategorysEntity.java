package com.other.appmarket.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 应用分类实体
 * 
 * */
public class CategorysEntity implements Serializable {

	/**
	 * A fixed ID keeps old serialized data readable after compatible field changes.
	 */
	private static final long serialVersionUID = 3989786194889182112L;

	private String id;

	private String name;

	private String icon;
	// 子分类集
	private ArrayList<ChildCategorysEntity> childList;

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @param childList
	 *            the childList to set
	 */
	public void setchildList(ArrayList<ChildCategorysEntity> childList) {
		// Stores the given list itself, so later changes to that list show up here.
		this.childList = childList;
	}

	/**
	 * @return the childList
	 */
	public ArrayList<ChildCategorysEntity> getchildList() {
		return childList;
	}

	/**
	 * Replaces childList with five fixed children with ids "a" to "e", discarding any earlier
	 * list.
	 */
	public void testData() {
		childList = new ArrayList<ChildCategorysEntity>();
		ChildCategorysEntity child = new ChildCategorysEntity();
		child.setName("文体娱乐");
		child.setId("a");
		childList.add(child);
		ChildCategorysEntity child2 = new ChildCategorysEntity();
		child2.setName("体育");
		child2.setId("b");
		childList.add(child2);
		ChildCategorysEntity child3 = new ChildCategorysEntity();
		child3.setName("建筑");
		child3.setId("c");
		childList.add(child3);
		ChildCategorysEntity child4 = new ChildCategorysEntity();
		child4.setName("明星");
		child4.setId("d");
		childList.add(child4);
		ChildCategorysEntity child5 = new ChildCategorysEntity();
		child5.setName("教育");
		child5.setId("e");
		childList.add(child5);
	}

}
