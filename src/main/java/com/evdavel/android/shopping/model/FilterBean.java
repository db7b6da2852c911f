/*
 * Read-only filter options in three arrays that share one item type, so each list is a set of id
 * and name pairs.
 */
package com.evdavel.android.shopping.model;

/** 活动筛选条件：活动类型、币种（卡种）类型、积分类型，各为编号+名称 */
public class FilterBean {

	/**
	 * No default is set, so each getter returns null until the array is filled.
	 */
	private FilterItem[] activityTypeList;
	private FilterItem[] activityCardList;
	private FilterItem[] jfTypeList;

	public FilterItem[] getActivityTypeList() {
		return activityTypeList;
	}

	public FilterItem[] getActivityCardList() {
		return activityCardList;
	}

	public FilterItem[] getJfTypeList() {
		return jfTypeList;
	}

	/** 一个筛选项：编号与名称 */
	public static class FilterItem {

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
