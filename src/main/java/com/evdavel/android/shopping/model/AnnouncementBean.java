/*
 * Read-only announcement. create_time is seconds as text, so multiply it by 1000 before building a
 * millisecond date.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 公告：标题、发布时间（秒）、内容（HTML）、公告ID */
public class AnnouncementBean implements Serializable {

	private String title;
	private String create_time;
	private String content;
	private String notice_id;

	public String getTitle() {
		return title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}

	public String getNotice_id() {
		return notice_id;
	}
}
