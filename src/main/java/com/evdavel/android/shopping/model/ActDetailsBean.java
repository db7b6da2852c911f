/*
 * Read-only response for one promotion: a result and message, plus activity info that holds the
 * name, the HTML body, the images and one button described by type, value and name.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 促销活动详情（activityDetails 的应答） */
public class ActDetailsBean implements Serializable {

	/**
	 * The status fields sit beside the payload rather than wrapping it.
	 */
	private String result;
	private String message;
	private ActivityInfo activityInfo;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public ActivityInfo getActivityInfo() {
		return activityInfo;
	}

	/** 活动信息 */
	public static class ActivityInfo implements Serializable {
		private String activityName;
		//活动内容（HTML）
		private String activityMessage;
		/**
		 * Each entry carries only a URL.
		 */
		private ActivityImageList[] activityImageList;
		private String btnType;
		private String btnValue;
		private String btnName;

		public String getActivityName() {
			return activityName;
		}

		public String getActivityMessage() {
			return activityMessage;
		}

		public ActivityImageList[] getActivityImageList() {
			return activityImageList;
		}

		public String getBtnType() {
			return btnType;
		}

		public String getBtnValue() {
			return btnValue;
		}

		public String getBtnName() {
			return btnName;
		}
	}

	/** 活动图片 */
	public static class ActivityImageList implements Serializable {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
