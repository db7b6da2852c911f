/*
 * Mutable Serializable reply for one store: result, message and a nested StoreDetail whose strings
 * and activity array each have a getter and setter. Because every field is writable, a screen can
 * patch the received object in place, for example flipping hasAttention, instead of refetching.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 门店详情：result 为 "0" 时成功，storeDetail 为门店信息（含门店活动） */
public class StoreDetailBean implements Serializable {

	private String result;
	private String message;
	/**
	 * May be null; check it before reading store fields.
	 */
	private StoreDetail storeDetail;

	public String getResult() {
		return result;
	}

	/**
	 * Setters let a caller build or patch a reply by hand; nothing validates the values.
	 */
	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public StoreDetail getStoreDetail() {
		return storeDetail;
	}

	public void setStoreDetail(StoreDetail storeDetail) {
		this.storeDetail = storeDetail;
	}

	/** 门店：编号、名称、品牌、地址、电话、营业时间、经纬度（文本）、评分与评价数、是否在售/营业、是否已关注（"0" 未关注）、活动 */
	public static class StoreDetail implements Serializable {

		/**
		 * Store number under an underscore name, unlike the storeId of list rows; the two are
		 * separate fields.
		 */
		private String store_no;
		private String storeName;
		private String brandId;
		private String brandName;
		private String address;
		private String phone;
		private String storeTime;
		/**
		 * Longitude text; Double.parseDouble turns "121.5" into 121.5, but null or empty text
		 * throws, so check first.
		 */
		private String longitude;
		private String latitude;
		/**
		 * Rating and review count are both text; parse before arithmetic, e.g. "4.5" becomes 4.5.
		 */
		private String storeAppraiseValue;
		private String storeAppraiseCount;
		/**
		 * Flag text compared with equals; no values are checked here.
		 */
		private String isSale;
		private String isOpen;
		/**
		 * Follow state as text; setHasAttention lets a caller flip it on this object without
		 * refetching.
		 */
		private String hasAttention;
		/**
		 * May be null or empty; the setter keeps the caller's array, so later writes to it show
		 * through.
		 */
		private StoreActivity[] activitysList;

		public String getStore_no() {
			return store_no;
		}

		public void setStore_no(String store_no) {
			this.store_no = store_no;
		}

		public String getStoreName() {
			return storeName;
		}

		public void setStoreName(String storeName) {
			this.storeName = storeName;
		}

		public String getBrandId() {
			return brandId;
		}

		public void setBrandId(String brandId) {
			this.brandId = brandId;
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

		public String getStoreTime() {
			return storeTime;
		}

		public void setStoreTime(String storeTime) {
			this.storeTime = storeTime;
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

		public String getStoreAppraiseValue() {
			return storeAppraiseValue;
		}

		public void setStoreAppraiseValue(String storeAppraiseValue) {
			this.storeAppraiseValue = storeAppraiseValue;
		}

		public String getStoreAppraiseCount() {
			return storeAppraiseCount;
		}

		public void setStoreAppraiseCount(String storeAppraiseCount) {
			this.storeAppraiseCount = storeAppraiseCount;
		}

		public String getIsSale() {
			return isSale;
		}

		public void setIsSale(String isSale) {
			this.isSale = isSale;
		}

		public String getIsOpen() {
			return isOpen;
		}

		public void setIsOpen(String isOpen) {
			this.isOpen = isOpen;
		}

		public String getHasAttention() {
			return hasAttention;
		}

		public void setHasAttention(String hasAttention) {
			this.hasAttention = hasAttention;
		}

		public StoreActivity[] getActivitysList() {
			return activitysList;
		}

		public void setActivitysList(StoreActivity[] activitysList) {
			this.activitysList = activitysList;
		}
	}

	/** 门店活动：编号、名称、时间、图片 */
	public static class StoreActivity implements Serializable {

		private String id;
		private String activityName;
		/**
		 * Activity time text shown as given; no parsing or ordering happens here.
		 */
		private String activityTime;
		/**
		 * Image address text, not checked to be a valid URL.
		 */
		private String imageUrl;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getActivityName() {
			return activityName;
		}

		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}

		public String getActivityTime() {
			return activityTime;
		}

		public void setActivityTime(String activityTime) {
			this.activityTime = activityTime;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
