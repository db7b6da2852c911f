/*
 * Mutable Serializable record of a member's level at one merchant; every value, including rate,
 * flag and dates, is kept as the raw string given to its setter.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 会员在一个商户的等级：等级编号、名称、折扣、品牌、可否续期、续期开始、有效期 */
public class MemberOfMerchLevel implements Serializable {

	private String levelId;
	private String levelName;
	/**
	 * Text, so discount arithmetic needs it parsed first; Double.parseDouble throws on empty or
	 * non-numeric text and on null.
	 */
	private String disRate;
	private String brandName;
	private String brandId;
	/**
	 * Unvalidated text; compare it with equals.
	 */
	private String renewFlag;
	private String renewalStart;
	/**
	 * Dates stay in whatever text form they were set in; nothing parses or checks them, so a
	 * startDate after endDate is not rejected.
	 */
	private String startDate;
	private String endDate;

	public String getLevelId() {
		return levelId;
	}

	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getDisRate() {
		return disRate;
	}

	public void setDisRate(String disRate) {
		this.disRate = disRate;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getRenewFlag() {
		return renewFlag;
	}

	public void setRenewFlag(String renewFlag) {
		this.renewFlag = renewFlag;
	}

	public String getRenewalStart() {
		return renewalStart;
	}

	public void setRenewalStart(String renewalStart) {
		this.renewalStart = renewalStart;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
