/*
 * Holds the order fields the backend returns for a WeChat payment. There are getters only, with no
 * setters or constructor arguments, so the fields are filled only by reflection, such as JSON
 * parsing.
 */
package com.evdavel.android.wxapi;

/** 微信支付下单信息（后台返回，用来拼 PayReq） */
public class WxPayInfo {

	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	private String packageValue;
	private String sign;

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
