/*
 * Read-only page of store reviews: the store's review count and score as text, plus an array of
 * reviews. Each review carries the reviewer, a time in seconds, the content, a star value, image
 * URLs and at most one owner reply, which itself holds content and a time in seconds.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 门店评价列表：result 为 "0" 时成功；门店评价数、评分和本页评价 */
public class CommentListBean implements Serializable {

	private String result;
	private String message;
	/**
	 * The count and the score are strings, so they need parsing before arithmetic or formatting.
	 */
	private String storeAppraiseCount;
	private String storeAppraiseValue;
	private AppraiseList[] appraiseList;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getStoreAppraiseCount() {
		return storeAppraiseCount;
	}

	public String getStoreAppraiseValue() {
		return storeAppraiseValue;
	}

	public AppraiseList[] getAppraiseList() {
		return appraiseList;
	}

	/** 一条评价：评价人、时间（秒）、内容、星级、图片、店长回复 */
	public static class AppraiseList implements Serializable {

		private String name;
		private String appraiseTime;
		private String appraiseContent;
		/**
		 * Per-review stars as text, separate from the store-wide storeAppraiseValue.
		 */
		private String appraiseValue;
		private AppraiseImage[] appraiseImages;
		/**
		 * A single reply object per review, not a list.
		 */
		private ShopOwnerResponse shopOwnerResponse;

		public String getName() {
			return name;
		}

		public String getAppraiseTime() {
			return appraiseTime;
		}

		public String getAppraiseContent() {
			return appraiseContent;
		}

		public String getAppraiseValue() {
			return appraiseValue;
		}

		public AppraiseImage[] getAppraiseImages() {
			return appraiseImages;
		}

		public ShopOwnerResponse getShopOwnerResponse() {
			return shopOwnerResponse;
		}
	}

	/** 评价图片 */
	public static class AppraiseImage implements Serializable {

		private String url;

		public String getUrl() {
			return url;
		}
	}

	/** 店长回复：内容、时间（秒） */
	public static class ShopOwnerResponse implements Serializable {

		private String responseContent;
		private String responseTime;

		public String getResponseContent() {
			return responseContent;
		}

		public String getResponseTime() {
			return responseTime;
		}
	}
}
