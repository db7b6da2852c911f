/*
 * Read-only Serializable reply for one message: a result code, a prompt message and a nested
 * detail record. The nested record holds both the store-message fields and the system-notice
 * fields in one type, so a reader takes the group that fits the message and the rest may be null.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 消息详情：result 为 "0" 时成功，systemMessageDetail 为消息内容 */
public class MessageDetailsBean implements Serializable {

	private String result;
	private String message;
	/**
	 * Can be null when the reply carries no detail; check before reading its fields.
	 */
	private SystemMessageDetail systemMessageDetail;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public SystemMessageDetail getSystemMessageDetail() {
		return systemMessageDetail;
	}

	/** 一条消息：门店、标题、时间（秒）、正文（HTML）、顶部图片、推荐商品；系统通知用 title/create_time/content */
	public static class SystemMessageDetail implements Serializable {

		private String storeId;
		private String messageTitle;
		/**
		 * Text in seconds; multiply the parsed value by 1000 for milliseconds, e.g. 60 becomes
		 * 60000.
		 */
		private String messageTime;
		private String storeName;
		private String messageDetail;
		private String topImage;
		private String productId;
		private String productImage;
		private String productName;
		/**
		 * Price text shown as given; nothing parses it here.
		 */
		private String productPrice;
		private String title;
		private String create_time;
		private String content;

		public String getStoreId() {
			return storeId;
		}

		public String getMessageTitle() {
			return messageTitle;
		}

		public String getMessageTime() {
			return messageTime;
		}

		public String getStoreName() {
			return storeName;
		}

		public String getMessageDetail() {
			return messageDetail;
		}

		public String getTopImage() {
			return topImage;
		}

		public String getProductId() {
			return productId;
		}

		public String getProductImage() {
			return productImage;
		}

		public String getProductName() {
			return productName;
		}

		public String getProductPrice() {
			return productPrice;
		}

		public String getTitle() {
			return title;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getContent() {
			return content;
		}
	}
}
