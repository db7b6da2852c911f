/*
 * Mutable Serializable button record of six strings, set and read through plain accessors with no
 * validation.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 推荐/中间页按钮：编号、文字、跳转类型和值、标题 */
public class RecommendInfo implements Serializable {

	private String rec_id;
	private String button_text;
	/**
	 * Type, page_id and page_value together say where a tap leads; they are raw text, so compare
	 * them with equals.
	 */
	private String type;
	private String page_id;
	private String page_value;
	private String title;

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public String getButton_text() {
		return button_text;
	}

	public void setButton_text(String button_text) {
		this.button_text = button_text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPage_id() {
		return page_id;
	}

	public void setPage_id(String page_id) {
		this.page_id = page_id;
	}

	public String getPage_value() {
		return page_value;
	}

	public void setPage_value(String page_value) {
		this.page_value = page_value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
