/*
 * One category name with its goods list; both fields are read-only.
 */
package com.evdavel.android.shopping.model.takeout;

import java.util.List;

/** 门店的一个商品分类及其商品 */
public class TakeoutCategoryBean {

	private String cate_name;
	/**
	 * Null when the category arrives without goods, so check it before iterating.
	 */
	private List<TakeoutGoodsBean> goods_info;

	public String getCate_name() {
		return cate_name;
	}

	public List<TakeoutGoodsBean> getGoods_info() {
		return goods_info;
	}
}
