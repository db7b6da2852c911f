/*
 * Read-only page of activities with the city name and the total count. The total is text, so
 * paging code must parse it before comparing it with how many items have been loaded.
 */
package com.evdavel.android.shopping.model;

/** 活动列表：result 为 "0" 时成功，cityName 为定位/所选城市，totalCount 为总数（分页），activitysList 为本页活动 */
public class ActivityListBean {

	private String result;
	private String message;
	private String cityName;
	/**
	 * This is the total over all pages, not the length of activitysList.
	 */
	private String totalCount;
	private ActivitysList[] activitysList;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getCityName() {
		return cityName;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public ActivitysList[] getActivitysList() {
		return activitysList;
	}

	/** 一条活动：编号、图片、名称、起止时间（秒）、适用卡种、是否热门（"1" 热门） */
	public static class ActivitysList {

		/**
		 * Every field is a string, including the id and the times, so any numeric use needs
		 * parsing.
		 */
		private String id;
		private String imageUrl;
		private String activityName;
		private String activityStartTime;
		private String activityEndTime;
		private String groupNames;
		private String isHot;

		public String getId() {
			return id;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getActivityName() {
			return activityName;
		}

		public String getActivityStartTime() {
			return activityStartTime;
		}

		public String getActivityEndTime() {
			return activityEndTime;
		}

		public String getGroupNames() {
			return groupNames;
		}

		public String getIsHot() {
			return isHot;
		}
	}
}
