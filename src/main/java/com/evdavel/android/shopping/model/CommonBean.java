/*
 * Mutable response type shared by different calls. Besides result and message, it holds a
 * store-follow flag, a count, an order id, content text and an address id, each as a string.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 通用应答：result 为结果码，message 为提示 */
public class CommonBean implements Serializable {

	private String result;
	private String message;
	private String isAttentionStore;
	private String num;
	private String orderId;
	private String content;
	/**
	 * Unlike the other fields, it has no setter.
	 */
	private String addressId;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getIsAttentionStore() {
		return isAttentionStore;
	}

	public void setIsAttentionStore(String isAttentionStore) {
		this.isAttentionStore = isAttentionStore;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddressId() {
		return addressId;
	}
}
