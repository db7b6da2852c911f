/*
 * Response holding the member's saved addresses. Each AddressList keeps ids and names for
 * province, city and area side by side. Only the names, receiver, phone and detail have setters,
 * so editing an entry in place changes its display text while the ids stay as received.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/**
 * 收货地址列表应答：result 为 "0" 时成功，message 为提示，addressList 为会员的收货地址。
 */
public class AddressListBean implements Serializable {

	private String result;
	private String message;
	private AddressList[] addressList;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public AddressList[] getAddressList() {
		return addressList;
	}

	/** 一个收货地址：编号、收货人、电话、省市区（编号和名称）、详细地址、是否默认（随 Intent 回传给结算页） */
	public static class AddressList implements Serializable {

		/**
		 * Identifies the address; it has no setter, so it stays as received.
		 */
		private String addressId;
		private String name;
		private String phone;
		/**
		 * Province, city and area each come as an id with its name, and the ids are read-only
		 * here.
		 */
		private String provinceId;
		private String provinceName;
		private String cityId;
		private String cityName;
		private String areaId;
		private String areaName;
		private String detail;
		/**
		 * Default flag stored as text, with no setter.
		 */
		private String isDefault;

		public String getAddressId() {
			return addressId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getProvinceId() {
			return provinceId;
		}

		public String getProvinceName() {
			return provinceName;
		}

		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}

		public String getCityId() {
			return cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getAreaId() {
			return areaId;
		}

		public String getAreaName() {
			return areaName;
		}

		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public String getIsDefault() {
			return isDefault;
		}
	}
}
