/*
 * Read-only trade details from a payment push. Most values stay strings, while txnAmt is a boxed
 * Float.
 */
package com.evdavel.android.shopping.model.socketModel;

/**
 * 支付结果的交易详情
 */
public class SockettraceContent {
	/**
	 * Two-character text code; compare it as a string such as "01", not as a number.
	 */
	private String redeemType;// 01积分,02金额
	private String redeemPoint;
	/**
	 * The only numeric field here; a null value throws when unboxed to float.
	 */
	private Float txnAmt;
	private String reward_point;
	private String pointBalance;
	private String bonusName;
	private String pexUrl;

	public String getRedeemType() {
		return redeemType;
	}

	public String getRedeemPoint() {
		return redeemPoint;
	}

	public Float getTxnAmt() {
		return txnAmt;
	}

	public String getReward_point() {
		return reward_point;
	}

	public String getPointBalance() {
		return pointBalance;
	}

	public String getBonusName() {
		return bonusName;
	}

	public String getPexUrl() {
		return pexUrl;
	}
}
