/*
 * Mutable id-and-name pair used for one province, city or area entry.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 省市区的一项 */
public class AddressBean implements Serializable {

	/**
	 * Kept as text, so ids are compared with equals.
	 */
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
