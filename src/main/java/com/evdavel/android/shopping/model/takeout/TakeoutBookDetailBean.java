/*
 * Read-only page model pairing one store's info with its goods grouped by category.
 */
package com.evdavel.android.shopping.model.takeout;

import java.util.List;

/** 点餐页数据：门店信息与分类商品 */
public class TakeoutBookDetailBean {

	private TakeoutStoreInfo store_info;
	/**
	 * Null if absent; each entry holds one category's goods list.
	 */
	private List<TakeoutCategoryBean> category_goods;

	public TakeoutStoreInfo getStore_info() {
		return store_info;
	}

	public List<TakeoutCategoryBean> getCategory_goods() {
		return category_goods;
	}
}
