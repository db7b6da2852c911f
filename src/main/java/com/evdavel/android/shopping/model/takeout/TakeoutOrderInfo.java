/*
 * Read-only order header from the order detail; every value is a string.
 */
package com.evdavel.android.shopping.model.takeout;

/** 订单详情里的订单信息 */
public class TakeoutOrderInfo {

	private String order_no;
	private String store_name;
	private String merchant_id;
	/**
	 * original_amount, amount and sale_fee are separate strings; no relation between them is
	 * computed or checked.
	 */
	private String original_amount;
	private String amount;
	private String sale_fee;
	/**
	 * Held as received text, with no time parsing here.
	 */
	private String hope_time;
	private String address;
	private String payment_name;
	private String remarks;

	public String getOrder_no() {
		return order_no;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getOriginal_amount() {
		return original_amount;
	}

	public String getAmount() {
		return amount;
	}

	public String getSale_fee() {
		return sale_fee;
	}

	public String getHope_time() {
		return hope_time;
	}

	public String getAddress() {
		return address;
	}

	public String getPayment_name() {
		return payment_name;
	}

	public String getRemarks() {
		return remarks;
	}
}
