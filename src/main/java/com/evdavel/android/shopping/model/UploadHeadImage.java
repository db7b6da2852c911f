/*
 * Serializable upload reply exposing only respCode and imageUrl; respDesc is stored without an
 * accessor.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 头像上传应答：respCode 为 00 时 imageUrl 为新头像地址 */
public class UploadHeadImage implements Serializable {

	private String respCode;
	private String respDesc;
	private String imageUrl;

	public String getRespCode() {
		return respCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
