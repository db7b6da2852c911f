/*
 * Serializable delivery address of four strings with getters and setters, and no validation of any
 * of them.
 */
package com.evdavel.android.shopping.model.takeout;

import java.io.Serializable;

/** 外卖送货地址（联系人、电话、地址） */
public class TakeoutAddressBean implements Serializable {

	/**
	 * The only identifier here; the other three fields are display text.
	 */
	private String address_id;
	private String contact_name;
	/**
	 * Stored as entered or received, with no format check on the number.
	 */
	private String phone_number;
	private String address;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
