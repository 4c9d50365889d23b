package com.other.appmarket.entity;

/**
 * Unlike the other entities, this class is not Serializable.
 */
public class RoundImgBean {

	// 链接类型
	public static final int ImgType_LINK = 0;

	// 应用类型
	public static final int ImgType_APP = 1;

	// 专题类型
	public static final int ImgType_SPECIAL = 2;
	// 图片id
	private String id;

	// 类型：0链接、1应用、2专题
	private int imgType = ImgType_LINK;

	// 图片地址
	private String imgUrl;

	// 链接地址
	private String link;

	// 链接应用id或专题对应Id
	private String mAppInfoOrTopicInfo;
	// 当链接类型为应用时，该应用的实体；
	private AppInfoEntity mAppInfoEntity = null;

	/**
	 * Null until it is set. Like mAppInfoEntity, setting it does not change imgType.
	 */
	private SpecialAppBean mSpecialAppBean = null;

	/**
	 * @param mAppInfoEntity
	 *            the mAppInfoEntity to set
	 */
	public void setAppInfoEntity(AppInfoEntity mAppInfoEntity) {
		this.mAppInfoEntity = mAppInfoEntity;
	}

	/**
	 * @return the mAppInfoEntity
	 */
	public AppInfoEntity getAppInfoEntity() {
		return mAppInfoEntity;
	}

	/**
	 * @param specialAppBean
	 *            the mSpecialAppBean to set
	 */
	public void setSpecialAppBean(SpecialAppBean specialAppBean) {
		this.mSpecialAppBean = specialAppBean;
	}

	/**
	 * @return the mSpecialAppBean
	 */
	public SpecialAppBean getSpecialAppBean() {
		return mSpecialAppBean;
	}

	/**
	 * @param mAppInfoOrTopicInfo
	 *            the mAppInfoOrTopicInfo to set
	 */
	public void setAppInfoOrTopicInfo(String mAppInfoOrTopicInfo) {
		this.mAppInfoOrTopicInfo = mAppInfoOrTopicInfo;
	}

	/**
	 * @return the mAppInfoOrTopicInfo
	 */
	public String getAppInfoOrTopicInfo() {
		return mAppInfoOrTopicInfo;
	}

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
	 * @param imgType
	 *            the imgType to set
	 */
	public void setImgType(int imgType) {
		// No range check is made, so values other than 0, 1 or 2 are stored as given.
		this.imgType = imgType;
	}

	/**
	 * @return the imgType
	 */
	public int getImgType() {
		return imgType;
	}

	/**
	 * @param imgUrl
	 *            the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * @param link
	 *            the link to set
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}

}
