/*
 * Carries one membership benefit as five strings set and read through accessors, plus an attached
 * list of SpreadInfo entries; being Serializable, it can be passed whole between components, which
 * also requires that list and its elements to be serializable.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;
import java.util.List;

/** 会员等级的一项权益：编号、名称、图标、详情图、说明 */
public class LevelVipRight implements Serializable {

	private String right_id;
	private String right_name;
	private String image;
	private String right_img;
	private String desc;

	public String getRight_id() {
		return right_id;
	}

	public void setRight_id(String right_id) {
		this.right_id = right_id;
	}

	public String getRight_name() {
		return right_name;
	}

	public void setRight_name(String right_name) {
		this.right_name = right_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getRight_img() {
		return right_img;
	}

	public void setRight_img(String right_img) {
		this.right_img = right_img;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}


	//推广位（spread_info）
	private List<SpreadInfo> mSpreadInfo;

	/**
	 * Keeps the caller's list reference, so later edits to that list show through here; passing
	 * null clears it.
	 */
	public void setmSpreadInfo(List<SpreadInfo> mSpreadInfo) {
		this.mSpreadInfo = mSpreadInfo;
	}
}
