/*
 * Read-only Serializable reply for one order. The nested OrderDetail holds the order strings, an
 * Address and an array of ShopcarBean.SkuList rows, reusing the cart row type for order lines.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/**
 * 订单详情应答：result 为 "0" 时成功，message 为提示，orderInfo 为订单。
 */
public class OrderDetailsBean implements Serializable {

	private String result;
	private String message;
	private OrderDetail orderInfo;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public OrderDetail getOrderInfo() {
		return orderInfo;
	}

	/**
	 * 订单：编号、订单号、下单时间（秒）、状态（1 待确认、2 已发货、3 已取消、4 已确认）、配送方式（"0" 送货上门）、
	 * 收货地址、配送时间、备注、门店、合计金额、商品行（与购物车的行相同）。
	 */
	public static class OrderDetail implements Serializable {

		private String orderId;
		private String ordernum;
		/**
		 * Parsed seconds times 1000 give milliseconds: 90 becomes 90000.
		 */
		private String orderTime;
		private String orderStatus;
		private String deliverType;
		/**
		 * May be null; check it before calling its getters.
		 */
		private Address address;
		private String deliverTime;
		private String remark;
		private String storeId;
		private String storeName;
		/**
		 * Text total, not recomputed from the rows; parse it before any arithmetic.
		 */
		private String totalPrice;
		/**
		 * May be null or empty; its length is the number of line items.
		 */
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

		public String getDeliverType() {
			return deliverType;
		}

		public Address getAddress() {
			return address;
		}

		public String getDeliverTime() {
			return deliverTime;
		}

		public String getRemark() {
			return remark;
		}

		/**
		 * The only setter in the reply, letting a caller replace the remark on a received order in
		 * place.
		 */
		public void setRemark(String remark) {
			this.remark = remark;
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

	/** 收货地址：完整地址、收货人、电话 */
	public static class Address implements Serializable {

		private String addressDetail;
		private String name;
		private String phone;

		public String getAddressDetail() {
			return addressDetail;
		}

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}
	}
}
