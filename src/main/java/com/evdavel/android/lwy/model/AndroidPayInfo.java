/*
 * Holds three string fields, each starting as an empty string rather than null, with a plain
 * getter and setter for each.
 */
package com.evdavel.android.lwy.model;

public class AndroidPayInfo {
	private String tn = "";
	private String seType = "";
	private String seName = "";

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getSeType() {
		return seType;
	}

	public void setSeType(String seType) {
		this.seType = seType;
	}

	public String getSeName() {
		return seName;
	}

	public void setSeName(String seName) {
		this.seName = seName;
	}
}
