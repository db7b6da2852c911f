/*
 * Mutable home-page section item with getters and setters for every field, all strings. It carries
 * an id, a title, an image and an intro, a page_id and page_value pair, a start and end time, a
 * sort order, an enabled flag, a description, modem, and ext1 to ext3.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 首页楼层里的一项（轮播图、宫格、活动 ...） */
public class HomeNewBean implements Serializable {

	private String id;
	private String title;
	private String image;
	/**
	 * page_id and page_value arrive as a separate pair of strings and are read independently
	 * through their own getters.
	 */
	private String page_id;
	private String page_value;
	private String intro;
	/**
	 * The start and end times are strings with no unit fixed here, so convert them before
	 * comparing them with the clock.
	 */
	private String start_time;
	private String end_time;
	/**
	 * The sort order is text, so numeric ordering needs parsing; "10" sorts before "9" as strings.
	 */
	private String seq;
	/**
	 * The enabled flag is text rather than a boolean, so checks compare string values.
	 */
	private String enabled;
	private String desc;
	private String modem;
	private String ext1;
	private String ext2;
	private String ext3;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getModem() {
		return modem;
	}

	public void setModem(String modem) {
		this.modem = modem;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public String getExt3() {
		return ext3;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

}
