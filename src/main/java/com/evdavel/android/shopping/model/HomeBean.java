/*
 * Only a container for the nested ActivitysList type; it has no fields of its own.
 */
package com.evdavel.android.shopping.model;

/** 首页数据中的活动列表（活动行的数据） */
public class HomeBean {


	/** 一条首页活动：编号、图片、名称、起止时间（秒）、适用卡种、是否热门（"1" 热门） */
	public static class ActivitysList {

		private String id;
		private String imageUrl;
		private String activityName;
		/**
		 * Named startTime and endTime here, unlike activityStartTime and activityEndTime in
		 * ActivityListBean, so the two row types are not interchangeable.
		 */
		private String startTime;
		private String endTime;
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

		public String getStartTime() {
			return startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getGroupNames() {
			return groupNames;
		}

		public String getIsHot() {
			return isHot;
		}
	}
}
