/*
 * Read-only Serializable record of one merchant activity; with getters only, its six strings can
 * be set only by reflection, any may be null, and the dates are plain text that nothing here
 * compares.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 商户活动：图片、标题、起止日期、详情链接（空或 "todourl" 时看内容）、内容 */
public class MerchantActivity implements Serializable {

	private String imgUrl;
	private String title;
	private String startDate;
	private String endDate;
	private String detailUrl;
	private String content;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getContent() {
		return content;
	}
}
