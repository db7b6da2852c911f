/*
 * Mutable brand entry for the store page: id, name, image, intro text and a card flag, all strings
 * with getters and setters.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 门店页的品牌：编号、名称、图片、简介、是否可领卡 */
public class BrandListBean implements Serializable {

	private String brandId;
	private String brandName;
	private String brandImage;
	private String brandInfo;
	/**
	 * Card-availability flag stored as text rather than a boolean, so checks compare string
	 * values.
	 */
	private String hasCard;

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandImage() {
		return brandImage;
	}

	public void setBrandImage(String brandImage) {
		this.brandImage = brandImage;
	}

	public String getBrandInfo() {
		return brandInfo;
	}

	public void setBrandInfo(String brandInfo) {
		this.brandInfo = brandInfo;
	}

	public String getHasCard() {
		return hasCard;
	}

	public void setHasCard(String hasCard) {
		this.hasCard = hasCard;
	}
}
