/*
 * Read-only reward entry inside a SocketactivityList, filled only through field deserialization.
 */
package com.evdavel.android.shopping.model.socketModel;

/**
 * 活动赠送的一项奖励（优惠券、虚拟卡），领取失败时凭这些字段重新领取
 */
public class SocketActivitContent {
	/**
	 * Integer wrappers are null when absent, and unboxing id or boundsQty into an int would then
	 * throw NullPointerException.
	 */
	private Integer id;
	private String bonusId;
	private String bonusName;
	private Integer boundsQty;
	private String rechargeCode;

	public Integer getId() {
		return id;
	}

	public String getBonusId() {
		return bonusId;
	}

	public String getBonusName() {
		return bonusName;
	}

	public Integer getBoundsQty() {
		return boundsQty;
	}

	public String getRechargeCode() {
		return rechargeCode;
	}
}
