/*
 * Read-only Serializable wrapper around a single store name string.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 商户的一家门店（门店列表页的一行） */
public class MerchantStore implements Serializable {

	private String storeName;

	public String getStoreName() {
		return storeName;
	}
}
