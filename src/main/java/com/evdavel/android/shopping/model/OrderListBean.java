/*
 * Read-only Serializable page of orders: a result code, message, total count and an array of
 * OrderList rows whose line items reuse ShopcarBean.SkuList.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 订单列表：result 为 "0" 时成功，totalCount 为总数（分页），orderList 为本页订单 */
public class OrderListBean implements Serializable {

	private String result;
	private String message;
	/**
	 * Text; parse it before comparing with the number of rows loaded so far to tell whether more
	 * pages exist.
	 */
	private String totalCount;
	/**
	 * May be null; check before looping.
	 */
	private OrderList[] orderList;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public OrderList[] getOrderList() {
		return orderList;
	}

	/**
	 * 一笔订单：编号、订单号、下单时间（秒）、状态（1 待确认、2 已发货、3 已取消、4 已确认）、门店、合计金额、
	 * 商品行（与购物车的行相同）。
	 */
	public static class OrderList implements Serializable {

		private String orderId;
		private String ordernum;
		private String orderTime;
		private String orderStatus;
		private String storeId;
		private String storeName;
		private String totalPrice;
		private ShopcarBean.SkuList[] skuList;

		public String getOrderId() {
			return orderId;
		}

		public String getOrdernum() {
			return ordernum;
		}

		public String getOrderTime() {
			return orderTime;
		}

		public String getOrderStatus() {
			return orderStatus;
		}

		/**
		 * The only field with a setter, so a row's status can change locally, e.g. to "3" for
		 * cancelled, without rebuilding the object.
		 */
		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}

		public String getStoreId() {
			return storeId;
		}

		public String getStoreName() {
			return storeName;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public ShopcarBean.SkuList[] getSkuList() {
			return skuList;
		}
	}
}
