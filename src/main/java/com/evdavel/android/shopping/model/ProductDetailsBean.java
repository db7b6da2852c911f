/*
 * Read-only Serializable reply nesting product, colors, images and SKUs. A reader walks the colors
 * to pick one, then reads that color's images and skus, each sku carrying its own price text.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/**
 * 商品详情 / 加入购物车的应答：result 为 "0" 时成功，message 为提示；
 * productDetail 为商品信息（名称、价格、HTML 描述、购物车数量、颜色），num 为加入后购物车的数量。
 */
public class ProductDetailsBean implements Serializable {

	private String result;
	private String message;
	/**
	 * Cart quantity as text after the add; parse it before numeric use.
	 */
	private String num;
	private ProductDetail productDetail;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getNum() {
		return num;
	}

	public ProductDetail getProductDetail() {
		return productDetail;
	}

	/** 商品：名称、价格、描述（HTML）、购物车数量、颜色列表 */
	public static class ProductDetail implements Serializable {

		private String productName;
		private String productPrice;
		/**
		 * HTML text read through getpDestail, whose lower-case p follows the field name.
		 */
		private String pDestail;
		private String shopcarNum;
		/**
		 * May be null or empty; read index 0 only after a length check.
		 */
		private Color[] colors;

		public String getProductName() {
			return productName;
		}

		public String getProductPrice() {
			return productPrice;
		}

		public String getpDestail() {
			return pDestail;
		}

		public String getShopcarNum() {
			return shopcarNum;
		}

		public Color[] getColors() {
			return colors;
		}
	}

	/** 颜色：编号、名称、该颜色的图片和 SKU */
	public static class Color implements Serializable {

		private String colorId;
		private String colorName;
		private ProductImage[] productImages;
		private Sku[] skus;

		public String getColorId() {
			return colorId;
		}

		public String getColorName() {
			return colorName;
		}

		public ProductImage[] getProductImages() {
			return productImages;
		}

		public Sku[] getSkus() {
			return skus;
		}
	}

	/** 规格：SKU 编码、名称、价格 */
	public static class Sku implements Serializable {

		private String sku;
		private String skuName;
		/**
		 * Per-SKU price text, which can differ from productPrice; neither is parsed here.
		 */
		private String price;

		public String getSku() {
			return sku;
		}

		public String getSkuName() {
			return skuName;
		}

		public String getPrice() {
			return price;
		}
	}

	/** 商品图片地址 */
	public static class ProductImage implements Serializable {

		private String url;

		public String getUrl() {
			return url;
		}
	}
}
