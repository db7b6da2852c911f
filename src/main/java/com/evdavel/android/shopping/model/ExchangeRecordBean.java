/*
 * The outer class holds no fields. ExchangeRecordList describes one points redemption with the
 * product image, product name, time and quantity, all as text.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 积分兑换记录 */
public class ExchangeRecordBean implements Serializable {

	/** 一条兑换记录：商品图片、商品名、兑换时间、数量 */
	public static class ExchangeRecordList implements Serializable {

		private String productImage;
		private String productName;
		private String time;
		private String num;

		public String getProductImage() {
			return productImage;
		}

		public String getProductName() {
			return productName;
		}

		public String getTime() {
			return time;
		}

		public String getNum() {
			return num;
		}
	}
}
