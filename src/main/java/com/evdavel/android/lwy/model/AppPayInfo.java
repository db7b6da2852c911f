package com.evdavel.android.lwy.model;

/**
 * 下单/支付结果应答：respCode 为 00 时 orderNo 为订单号，payInfo 为 Base64 的支付参数；respMsg 为结果说明。
 */
public class AppPayInfo {
	private String respCode = "";
	private String respMsg = "";
	private String orderNo = "";
	private String payInfo = "";

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPayInfo() {
		return payInfo;
	}
}
