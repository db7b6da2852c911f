/*
 * Read-only holder of one order string; the class offers no setter.
 */
package com.evdavel.android.model;

/** 支付宝下单信息：交给 PayTask.pay 的订单串 */
public class PayOrderInfo {

	private String orderInfo;

	public String getOrderInfo() {
		return orderInfo;
	}
}
