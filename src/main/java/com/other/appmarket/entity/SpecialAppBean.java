package com.other.appmarket.entity;

import java.io.Serializable;

/**
 * 专题（id;专题名称;专题图片;专题描述）
 */
public class SpecialAppBean implements Serializable {

	private static final long serialVersionUID = 4650543046211159328L;

	/**
	 * Every field starts with a built-in non-null value. A bean that was never filled returns
	 * those values rather than null, so emptiness cannot be detected by a null check.
	 */
	private String id = "cc";

	private String name = "政企门户";
	private String topicImg = "http://cache.k.sohu.com/img7/adapt/wb/smccloud/list_pic/2014/04/19/139788585607753579_180_130.jpg";
	// 应用描述
	private String description = "应用描述";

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
	 * @param TopicImg
	 *            the topicImg to set
	 */
	public void setTopicImg(String TopicImg) {
		// The parameter is named TopicImg but still sets topicImg.
		this.topicImg = TopicImg;
	}

	/**
	 * @return the topicImg
	 */
	public String getTopicImg() {
		return topicImg;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
}
