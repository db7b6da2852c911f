/*
 * Serializable descriptor of one electronic-card product; all three fields are plain strings with
 * getters and setters.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 商户可领取的电子卡种类：卡产品编号、名称、业务类型（"0"/"1"/"2"） */
public class VirCardProductArea implements Serializable {

	private String cardProductId;
	private String cardProductName;
	/**
	 * Kept as a string, so checks must compare against "0", "1" or "2" as text, not as numbers.
	 */
	private String businessType;

	public String getCardProductId() {
		return cardProductId;
	}

	public void setCardProductId(String cardProductId) {
		this.cardProductId = cardProductId;
	}

	public String getCardProductName() {
		return cardProductName;
	}

	public void setCardProductName(String cardProductName) {
		this.cardProductName = cardProductName;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
}
