/*
 * Mutable Serializable page of stores: result, message, total count and an array of StoreList
 * rows, each with plain string getters and setters.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 附近/品牌门店列表：result 为 "0" 时成功，totalCount 为总数（分页），storeList 为本页门店 */
public class StoreListBean implements Serializable {

	private String result;
	private String message;
	/**
	 * Text total for paging; parse it and compare with the rows loaded to know whether to request
	 * more.
	 */
	private String totalCount;
	/**
	 * May be null or empty; the setter keeps the caller's array itself.
	 */
	private StoreList[] storeList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public StoreList[] getStoreList() {
		return storeList;
	}

	public void setStoreList(StoreList[] storeList) {
		this.storeList = storeList;
	}

	/** 一家门店：编号、名称、品牌、地址、电话、距离、经纬度（文本）、是否已关注（"0" 未关注） */
	public static class StoreList implements Serializable {

		/**
		 * Store id text, separate from the store_no used in StoreDetailBean.
		 */
		private String storeId;
		private String storeName;
		private String brandName;
		private String address;
		private String phone;
		/**
		 * Distance as given text; its unit is not fixed here, and sorting by it needs parsing
		 * since "10" precedes "9" as a string.
		 */
		private String distance;
		/**
		 * Coordinate text; parse with Double.parseDouble, which throws on null or empty text.
		 */
		private String longitude;
		private String latitude;
		/**
		 * Follow state text; setHasAttention lets a list row be flipped locally.
		 */
		private String hasAttention;

		public String getStoreId() {
			return storeId;
		}

		public void setStoreId(String storeId) {
			this.storeId = storeId;
		}

		public String getStoreName() {
			return storeName;
		}

		public void setStoreName(String storeName) {
			this.storeName = storeName;
		}

		public String getBrandName() {
			return brandName;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getHasAttention() {
			return hasAttention;
		}

		public void setHasAttention(String hasAttention) {
			this.hasAttention = hasAttention;
		}
	}
}
