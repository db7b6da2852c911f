/*
 * Serializable cart totals made of four strings with getters and setters. Nothing here checks how
 * the four values relate to one another.
 */
package com.evdavel.android.shopping.model.takeout;

import java.io.Serializable;

/** 购物车结算金额：商品金额、折扣、优惠金额、应付金额 */
public class TakeoutGoodsCount implements Serializable {

	private String goods_amount;
	private String discount;
	private String sale_fee;
	/**
	 * The payable total is stored as given and not derived from goods_amount, discount or
	 * sale_fee.
	 */
	private String amount;

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getSale_fee() {
		return sale_fee;
	}

	public void setSale_fee(String sale_fee) {
		this.sale_fee = sale_fee;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
