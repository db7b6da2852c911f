/*
 * Serializable version-check result whose fields are all strings with matching getters and
 * setters. No value is validated or converted.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 版本检查结果：是否强制升级（Y/N）、可选升级（Y/N）、提示、安装包地址 */
public class VersionInfoToApp implements Serializable {

	/**
	 * The Y/N flag stays text, so callers must compare it with "Y" using equals; an unset field is
	 * null.
	 */
	private String force_up;
	private String update_option;
	private String tips;
	/**
	 * Returned exactly as stored, so whatever downloads the package must check that it is present
	 * first.
	 */
	private String file_url;

	public String getForce_up() {
		return force_up;
	}

	public void setForce_up(String force_up) {
		this.force_up = force_up;
	}

	public String getUpdate_option() {
		return update_option;
	}

	public void setUpdate_option(String update_option) {
		this.update_option = update_option;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

}
