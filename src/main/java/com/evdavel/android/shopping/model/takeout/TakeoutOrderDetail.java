/*
 * Read-only order detail that reuses TakeoutGoodsBean for its lines and TakeoutInvoiceInfo for the
 * invoice. Its nested SettingInfo holds the store settings that applied when the order was placed.
 */
package com.evdavel.android.shopping.model.takeout;

import java.util.ArrayList;

/** 订单详情：订单信息、门店设置、商品、发票 */
public class TakeoutOrderDetail {

	private TakeoutOrderInfo order_info;
	private SettingInfo setting_info;
	/**
	 * Declared as ArrayList, not List, so the deserialized list is an ArrayList.
	 */
	private ArrayList<TakeoutGoodsBean> order_goods;
	/**
	 * Null when the order has no invoice data.
	 */
	private TakeoutInvoiceInfo invoice_info;

	public TakeoutOrderInfo getOrder_info() {
		return order_info;
	}

	public SettingInfo getSetting_info() {
		return setting_info;
	}

	public ArrayList<TakeoutGoodsBean> getOrder_goods() {
		return order_goods;
	}

	public TakeoutInvoiceInfo getInvoice_info() {
		return invoice_info;
	}

	/** 下单时门店的设置 */
	public static class SettingInfo {
		/**
		 * Store settings as text; parse discount and deliver_fee before doing arithmetic with
		 * them.
		 */
		private String store_id;
		private String merchant_id;
		private String discount;
		private String deliver_fee;
		private String sale_end_time;

		public String getStore_id() {
			return store_id;
		}

		public String getMerchant_id() {
			return merchant_id;
		}

		public String getDiscount() {
			return discount;
		}

		public String getDeliver_fee() {
			return deliver_fee;
		}

		public String getSale_end_time() {
			return sale_end_time;
		}
	}
}
