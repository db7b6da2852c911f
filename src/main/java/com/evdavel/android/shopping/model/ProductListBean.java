/*
 * Read-only Serializable page of products: result code, message, total count and an array of
 * four-string rows.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 品牌商品列表：result 为 "0" 时成功，totalCount 为总数（分页），productList 为本页商品 */
public class ProductListBean implements Serializable {

	private String result;
	private String message;
	private String totalCount;
	/**
	 * May be null; check before looping, and parse totalCount to compare against the rows loaded.
	 */
	private ProductList[] productList;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public ProductList[] getProductList() {
		return productList;
	}

	/** 一件商品：编号、图片、名称、价格（文本） */
	public static class ProductList implements Serializable {

		private String productId;
		private String productImage;
		private String productName;
		/**
		 * Display text; parse before any arithmetic.
		 */
		private String productPrice;

		public String getProductId() {
			return productId;
		}

		public String getProductImage() {
			return productImage;
		}

		public String getProductName() {
			return productName;
		}

		public String getProductPrice() {
			return productPrice;
		}
	}
}
