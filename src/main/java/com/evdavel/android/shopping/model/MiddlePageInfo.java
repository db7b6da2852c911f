package com.evdavel.android.shopping.model;

import java.io.Serializable;
import java.util.List;

/** 中间页：说明文字和按钮（RecommendInfo） */
public class MiddlePageInfo implements Serializable {

	private String desc;
	private List<RecommendInfo> button_info;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<RecommendInfo> getButton_info() {
		return button_info;
	}

	public void setButton_info(List<RecommendInfo> button_info) {
		this.button_info = button_info;
	}

}
