/*
 * Mutable holder for seven string values, with a no-argument constructor, a full constructor and a
 * getter and setter for each field. It implements Serializable, so an instance can travel through
 * Java serialization, and PointMerchantForId embeds one as its overage field.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/**
 * 积分商家
 */
public class PointMerchant implements Serializable {
	
	/**
	 * All seven fields are Strings with no initializer, the quantities included, so each getter
	 * returns null until the full constructor or the matching setter assigns it.
	 */
	private String merchantId;//商家ID
	private String merchantName;//商家名称
	private String merchantImage;//商家logo
	private String bonusId;
	private String allowGetOverage;
	private String pointQty;//积分数量
	private String exMoneyQty;//兑换金额

	public PointMerchant() {}

	/**
	 * Arguments are stored as given and by position, so swapping two of the seven strings still
	 * compiles but fills the wrong fields.
	 */
	public PointMerchant(String merchantId, String merchantName, String merchantImage, String bonusId, String allowGetOverage, String pointQty, String exMoneyQty) {
		this.merchantId = merchantId;
		this.merchantName = merchantName;
		this.merchantImage = merchantImage;
		this.bonusId = bonusId;
		this.allowGetOverage = allowGetOverage;
		this.pointQty = pointQty;
		this.exMoneyQty = exMoneyQty;
	}

	public String getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public String getMerchantImage() {
		return merchantImage;
	}
	public void setMerchantImage(String merchantImage) {
		this.merchantImage = merchantImage;
	}
	public String getBonusId() {
		return bonusId;
	}
	public void setBonusId(String bonusId) {
		this.bonusId = bonusId;
	}
	public String getAllowGetOverage() {
		return allowGetOverage;
	}
	public void setAllowGetOverage(String allowGetOverage) {
		this.allowGetOverage = allowGetOverage;
	}
	public String getPointQty() {
		return pointQty;
	}
	public void setPointQty(String pointQty) {
		this.pointQty = pointQty;
	}
	public String getExMoneyQty() {
		return exMoneyQty;
	}
	public void setExMoneyQty(String exMoneyQty) {
		this.exMoneyQty = exMoneyQty;
	}
}
