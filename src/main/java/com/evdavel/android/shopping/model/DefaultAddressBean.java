/*
 * Reuses AddressListBean.AddressList for the single default address, so the same entry type serves
 * both the list and the default.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/**
 * 默认收货地址应答：result 为 "0" 时成功，address 为默认地址（没有时为空）。
 */
public class DefaultAddressBean implements Serializable {

	private String result;
	private AddressListBean.AddressList address;

	public String getResult() {
		return result;
	}

	public AddressListBean.AddressList getAddress() {
		return address;
	}
}
