/*
 * Read-only Serializable cart reply: an array of per-store groups, each with a total and an array
 * of SkuList rows. SkuList is also the row type of orders, so changing it changes order data too.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/**
 * 购物车应答（列表、删除、修改都返回整车）：result 为 "0" 时成功，message 为提示；
 * shopcarInfo 按门店分组，每组带合计和商品规格行。
 */
public class ShopcarBean implements Serializable {

	private String result;
	private String message;
	/**
	 * May be null or empty; check before looping.
	 */
	private ShopcarInfoBean[] shopcarInfo;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public ShopcarInfoBean[] getShopcarInfo() {
		return shopcarInfo;
	}

	/** 一个门店的购物车：门店编号、名称、合计金额、商品规格行（随 Intent 传给结算页） */
	public static class ShopcarInfoBean implements Serializable {

		private String storeId;
		private String storeName;
		/**
		 * Store total as text, not recomputed from its rows.
		 */
		private String totalPrice;
		private SkuList[] skuList;

		public String getStoreId() {
			return storeId;
		}

		public String getStoreName() {
			return storeName;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public SkuList[] getSkuList() {
			return skuList;
		}
	}

	/** 购物车中的一行：行编号、商品、SKU、颜色、规格、数量、价格、图片 */
	public static class SkuList implements Serializable {

		/**
		 * Row id, kept apart from productId and sku, which name the product and its spec.
		 */
		private String id;
		private String productId;
		private String productName;
		private String productPrice;
		private String productImage;
		private String sku;
		private String skuName;
		private String color;
		private String colorName;
		/**
		 * Quantity as text; parse it before adding or comparing, since "10" sorts before "9" as a
		 * string.
		 */
		private String num;

		public String getId() {
			return id;
		}

		public String getProductId() {
			return productId;
		}

		public String getProductName() {
			return productName;
		}

		public String getProductPrice() {
			return productPrice;
		}

		public String getProductImage() {
			return productImage;
		}

		public String getSku() {
			return sku;
		}

		public String getSkuName() {
			return skuName;
		}

		public String getColor() {
			return color;
		}

		public String getColorName() {
			return colorName;
		}

		public String getNum() {
			return num;
		}
	}
}
