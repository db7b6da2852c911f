/*
 * Read-only list of followed stores with a result and message. Each entry holds an id, a name, a
 * brand name, an address and a distance, all as text.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 已关注的门店列表：result 为 "0" 时成功（"10000" 为登录失效），attentionStoreList 为关注的门店 */
public class GuanzhuStroreBean implements Serializable {

	/**
	 * The result is text; compare it with equals, for example "0" for success.
	 */
	private String result;
	private String message;
	private AttentionStoreList[] attentionStoreList;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public AttentionStoreList[] getAttentionStoreList() {
		return attentionStoreList;
	}

	/** 一家关注的门店：编号、名称、品牌（groupName）、地址、距离 */
	public static class AttentionStoreList implements Serializable {
		private String storeId;
		private String storeName;
		private String groupName;
		private String address;
		/**
		 * The distance is text, so sorting by it needs parsing first.
		 */
		private String distance;

		public String getStoreId() {
			return storeId;
		}

		public String getStoreName() {
			return storeName;
		}

		public String getGroupName() {
			return groupName;
		}

		public String getAddress() {
			return address;
		}

		public String getDistance() {
			return distance;
		}
	}
}
