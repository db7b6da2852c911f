/*
 * Serializable pair of raw strings for one category's newest message, used as a value in
 * SystemUnreadAndType's map; neither field is parsed or checked.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 某类消息的最新一条：时间与标题 */
public class SystemUnreadAndTypeFirstMsg implements Serializable {

	/**
	 * The time stays text, so sorting or comparing it chronologically needs parsing first.
	 */
	private String fcreated;
	private String ftitle;

	public String getFcreated() {
		return fcreated;
	}

	public void setFcreated(String fcreated) {
		this.fcreated = fcreated;
	}

	public String getFtitle() {
		return ftitle;
	}

	public void setFtitle(String ftitle) {
		this.ftitle = ftitle;
	}

}
