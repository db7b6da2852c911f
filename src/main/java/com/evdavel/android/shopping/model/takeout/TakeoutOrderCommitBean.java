/*
 * Write-only order submission built through setters and serialized field by field. Field names
 * become the parameter keys, so renaming a field changes what is sent. Fields left unset stay
 * null, and Gson's default settings omit nulls from the output.
 */
package com.evdavel.android.shopping.model.takeout;

import java.util.List;

/** 提交外卖订单的参数（Gson 转成 params） */
public class TakeoutOrderCommitBean {

	private String member_id;
	private String merchant_id;
	private String store_id;
	private String address_id;
	/**
	 * The total as text; nothing here checks it against the goods list.
	 */
	private String amount;
	private String hope_time;
	private String notes;
	private String payment_type;
	/**
	 * Nested object serialized as a sub-object; left null, it is omitted under Gson's default
	 * settings.
	 */
	private TakeoutInvoiceInfo invoice_info;
	/**
	 * Each GoodInfo contributes its size_id and number.
	 */
	private List<GoodInfo> goods_info;

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setHope_time(String hope_time) {
		this.hope_time = hope_time;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}

	public void setInvoice_info(TakeoutInvoiceInfo invoice_info) {
		this.invoice_info = invoice_info;
	}

	public void setGoods_info(List<GoodInfo> goods_info) {
		this.goods_info = goods_info;
	}
}
