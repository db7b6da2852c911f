/*
 * Read-only advertisement details. Every field is a string, including the shelf times, which need
 * parsing before any date formatting or comparison.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 广告：标题、上架/下架时间（毫秒文本）、地址、内容、规则、广告图 */
public class Advertisement implements Serializable {

	private String title;
	/**
	 * The on-shelf and off-shelf times are millisecond counts as text, unlike the second-based
	 * times in the other models here.
	 */
	private String onShelfTime;
	private String offShelfTime;
	private String address;
	private String content;
	private String rule;
	private String advertiseImg;

	public String getTitle() {
		return title;
	}

	public String getOnShelfTime() {
		return onShelfTime;
	}

	public String getOffShelfTime() {
		return offShelfTime;
	}

	public String getAddress() {
		return address;
	}

	public String getContent() {
		return content;
	}

	public String getRule() {
		return rule;
	}

	public String getAdvertiseImg() {
		return advertiseImg;
	}
}
