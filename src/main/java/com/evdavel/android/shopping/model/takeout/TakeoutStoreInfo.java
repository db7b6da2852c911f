/*
 * Read-only store data with a nested Setting for takeout rules. Every value is a string, so
 * coordinates, flags, money amounts and times all need parsing by the caller.
 */
package com.evdavel.android.shopping.model.takeout;

/** 外卖门店：名称、图片、坐标、是否支持外卖及配送设置 */
public class TakeoutStoreInfo {

	private String store_id;
	private String merchant_id;
	private String store_name;
	private String img_url;
	/**
	 * Coordinates arrive as text and must be parsed, for example with Double.parseDouble, before
	 * use on a map.
	 */
	private String coord_x;
	private String coord_y;
	/**
	 * A text flag; compare it as a string.
	 */
	private String takeout_support;
	/**
	 * Null if the store data has no setting block.
	 */
	private Setting setting;

	public String getStore_id() {
		return store_id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getCoord_x() {
		return coord_x;
	}

	public String getCoord_y() {
		return coord_y;
	}

	public String getTakeout_support() {
		return takeout_support;
	}

	public Setting getSetting() {
		return setting;
	}

	/** 门店的外卖设置：折扣、起送金额、配送费、营业时间 */
	public static class Setting {
		/**
		 * Amounts and sale hours are text; comparing the current time with the sale window means
		 * parsing both times first.
		 */
		private String discount;
		private String deliver_amount;
		private String deliver_fee;
		private String sale_start_time;
		private String sale_end_time;

		public String getDiscount() {
			return discount;
		}

		public String getDeliver_amount() {
			return deliver_amount;
		}

		public String getDeliver_fee() {
			return deliver_fee;
		}

		public String getSale_start_time() {
			return sale_start_time;
		}

		public String getSale_end_time() {
			return sale_end_time;
		}
	}
}
