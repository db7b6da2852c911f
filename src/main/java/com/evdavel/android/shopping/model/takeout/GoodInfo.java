/*
 * Write-only order line with two setters and no getters, carried inside TakeoutOrderCommitBean's
 * goods list.
 */
package com.evdavel.android.shopping.model.takeout;

/** 下单的一项商品：规格 id 与数量 */
public class GoodInfo {

	private String size_id;
	/**
	 * A quantity held as text, such as "2", not an int.
	 */
	private String number;

	public void setSize_id(String size_id) {
		this.size_id = size_id;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
