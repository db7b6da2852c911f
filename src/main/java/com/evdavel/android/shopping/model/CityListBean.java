/*
 * Read-only city list response with a result and message. Each CityList entry is mutable and holds
 * an id, a name and a first letter for grouping.
 */
package com.evdavel.android.shopping.model;

/** 城市列表：result 为 "0" 时成功，cityList 为全部城市（带首字母） */
public class CityListBean {

	private String result;
	private String message;
	private CityList[] cityList;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public CityList[] getCityList() {
		return cityList;
	}

	/** 一个城市：编号、名称、首字母 */
	public static class CityList {

		private String id;
		private String cityName;
		/**
		 * Kept as a String, not a char, so it can be null or longer than one letter.
		 */
		private String firstLetter;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getFirstLetter() {
			return firstLetter;
		}

		public void setFirstLetter(String firstLetter) {
			this.firstLetter = firstLetter;
		}
	}
}
