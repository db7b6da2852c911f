/*
 * Invoice holder with a single string title; a null title means none was set.
 */
package com.evdavel.android.shopping.model.takeout;

/** 发票信息（抬头） */
public class TakeoutInvoiceInfo {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
