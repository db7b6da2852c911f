/*
 * Read-only order-list row whose values are all strings. Only has_comment has a setter.
 */
package com.evdavel.android.shopping.model.takeout;

/** 订单列表的一项 */
public class TakeoutOderBean {

	private String order_id;
	private String order_no;
	private String store_name;
	private String store_tel;
	private String goods_name;
	private String amount;
	private String create_time;
	/**
	 * Order status as received text; match on it as a string.
	 */
	private String status;
	private String comment;
	/**
	 * The only mutable field, so a row can be marked as commented in place without reloading the
	 * list.
	 */
	private String has_comment;

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_tel() {
		return store_tel;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getAmount() {
		return amount;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getStatus() {
		return status;
	}

	public String getComment() {
		return comment;
	}

	public String getHas_comment() {
		return has_comment;
	}

	public void setHas_comment(String has_comment) {
		this.has_comment = has_comment;
	}
}
