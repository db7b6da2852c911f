/*
 * Write-only pair of jump type and jump value; both are strings with setters and no getters.
 */
package com.evdavel.android.shopping.model;

/**
 * 联系我们：客服入口的跳转类型和跳转值
 */
public class CostomerService {
	private String goType;
	private String goValue;

	public void setGoType(String goType) {
		this.goType = goType;
	}

	public void setGoValue(String goValue) {
		this.goValue = goValue;
	}
}
