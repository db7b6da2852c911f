/*
 * Serializable holder for seven string values, with a no-argument constructor, a full constructor
 * that assigns them in declaration order, and a getter and setter for each field. Every field
 * starts null under the no-argument constructor.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/**
 * 首页滚动消息实体类
 */
public class SpreadInfo implements Serializable {

	/**
	 * With a fixed serialVersionUID, Java serialization can still read previously written streams
	 * after compatible field changes. Without it, the value would be derived from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String spreadId;
	private String spreadName;
	private String spreadImage;
	/**
	 * spreadSeq and spreadEnabled are strings, not numbers or booleans, so any ordering or flag
	 * test on them is a string comparison or needs parsing.
	 */
	private String spreadSeq;
	private String spreadEnabled;
	private String spreadPageId;
	private String spreadPageValue;

	public SpreadInfo() {}

	public SpreadInfo(String spreadId, String spreadName, String spreadImage, String spreadSeq, String spreadEnabled, String spreadPageId, String spreadPageValue) {
		this.spreadId = spreadId;
		this.spreadName = spreadName;
		this.spreadImage = spreadImage;
		this.spreadSeq = spreadSeq;
		this.spreadEnabled = spreadEnabled;
		this.spreadPageId = spreadPageId;
		this.spreadPageValue = spreadPageValue;
	}

	public String getSpreadId() {
		return spreadId;
	}
	public void setSpreadId(String spreadId) {
		this.spreadId = spreadId;
	}
	public String getSpreadName() {
		return spreadName;
	}
	public void setSpreadName(String spreadName) {
		this.spreadName = spreadName;
	}
	public String getSpreadImage() {
		return spreadImage;
	}
	public void setSpreadImage(String spreadImage) {
		this.spreadImage = spreadImage;
	}
	public String getSpreadSeq() {
		return spreadSeq;
	}
	public void setSpreadSeq(String spreadSeq) {
		this.spreadSeq = spreadSeq;
	}
	public String getSpreadEnabled() {
		return spreadEnabled;
	}
	public void setSpreadEnabled(String spreadEnabled) {
		this.spreadEnabled = spreadEnabled;
	}
	public String getSpreadPageId() {
		return spreadPageId;
	}
	public void setSpreadPageId(String spreadPageId) {
		this.spreadPageId = spreadPageId;
	}
	public String getSpreadPageValue() {
		return spreadPageValue;
	}
	public void setSpreadPageValue(String spreadPageValue) {
		this.spreadPageValue = spreadPageValue;
	}


}
