/*
 * Read-only holder for the about page text and the logo image address; no setter or constructor
 * fills the fields.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 关于我们：介绍文字与 LOGO 图片地址 */
public class AboutBean implements Serializable {

	private String content;
	private String logo_img;

	public String getContent() {
		return content;
	}

	public String getLogo_img() {
		return logo_img;
	}
}
