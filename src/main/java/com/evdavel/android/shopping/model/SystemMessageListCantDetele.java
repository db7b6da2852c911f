/*
 * Mutable Serializable flat record shared by every system message kind: one class carries the
 * fields of all kinds, and messageType with subType tells a reader which of them hold data. Each
 * field has a plain getter and setter with no validation, so fields a kind does not use keep their
 * defaults, null for strings and 0 for activityId.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 一条系统消息（通知、活动、消费、提醒、门店），字段随消息类型取用 */
public class SystemMessageListCantDetele implements Serializable {

	/**
	 * The only int field, so it defaults to 0 rather than null; 0 can mean either unset or a real
	 * id of 0.
	 */
	private int activityId;
	private String advContent;
	/**
	 * Balances are text; parse before arithmetic, e.g. "12.50" becomes 12.5 with
	 * Double.parseDouble.
	 */
	private String availableBalance;
	private String balance;
	/**
	 * Bonus id, quantity and time as text; quantity must be parsed before summing.
	 */
	private String bonusId;
	private String bonusQty;
	private String bonusTime;
	/**
	 * Card number and card product text, stored as given.
	 */
	private String cardNo;
	private String cardProduct;
	/**
	 * A single string, not a list; any structure inside it must be parsed by the reader.
	 */
	private String customArray;
	private String endDate;
	private String ftitle;
	/**
	 * goType and goValue are kept as a pair of raw strings; nothing here checks that one is set
	 * when the other is.
	 */
	private String goType;
	private String goValue;
	private String imageUrl;
	/**
	 * Flag text for showing details; compare with equals, as no boolean conversion happens here.
	 */
	private String isShowDetail;
	/**
	 * Store follow flag text, separate from the store id fields below.
	 */
	private String isStorefollow;
	/**
	 * Location text, not parsed into coordinates here.
	 */
	private String location;
	private String merchId;
	/**
	 * Merchant id and name text, kept apart from the store fields.
	 */
	private String merchName;
	private String messageDetail;
	/**
	 * Message id text; nothing here checks uniqueness.
	 */
	private String messageId;
	/**
	 * Message time text; no format is enforced, so parse it with care before sorting.
	 */
	private String messageTime;
	private String messageTitle;
	/**
	 * Kind text read together with subType; both are compared with equals.
	 */
	private String messageType;
	/**
	 * Point balance and point time text; parse before arithmetic.
	 */
	private String pointBalance;
	private String pointTime;
	/**
	 * product, productId and productName are three separate strings; nothing keeps them
	 * consistent.
	 */
	private String product;
	private String productId;
	private String productName;
	/**
	 * Points redeemed and rewarded as text, e.g. "100" parses to 100 with Integer.parseInt; empty
	 * text throws.
	 */
	private String redeemPoint;
	private String rewardPoint;
	/**
	 * Start and end date text; no check that start precedes end.
	 */
	private String startDate;
	private String storeId;
	private String storeName;
	private String subType;
	/**
	 * Transaction amount and time text; the amount needs parsing before any sum.
	 */
	private String txnAmt;
	private String txnTime;
	/**
	 * Its getter and setter are named getpCode and setpCode, matching the field's lower-case first
	 * letter.
	 */
	private String pCode;

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getAdvContent() {
		return advContent;
	}

	public void setAdvContent(String advContent) {
		this.advContent = advContent;
	}

	public String getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(String availableBalance) {
		this.availableBalance = availableBalance;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBonusId() {
		return bonusId;
	}

	public void setBonusId(String bonusId) {
		this.bonusId = bonusId;
	}

	public String getBonusQty() {
		return bonusQty;
	}

	public void setBonusQty(String bonusQty) {
		this.bonusQty = bonusQty;
	}

	public String getBonusTime() {
		return bonusTime;
	}

	public void setBonusTime(String bonusTime) {
		this.bonusTime = bonusTime;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardProduct() {
		return cardProduct;
	}

	public void setCardProduct(String cardProduct) {
		this.cardProduct = cardProduct;
	}

	public String getCustomArray() {
		return customArray;
	}

	public void setCustomArray(String customArray) {
		this.customArray = customArray;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getFtitle() {
		return ftitle;
	}

	public void setFtitle(String ftitle) {
		this.ftitle = ftitle;
	}

	public String getGoType() {
		return goType;
	}

	public void setGoType(String goType) {
		this.goType = goType;
	}

	public String getGoValue() {
		return goValue;
	}

	public void setGoValue(String goValue) {
		this.goValue = goValue;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIsShowDetail() {
		return isShowDetail;
	}

	public void setIsShowDetail(String isShowDetail) {
		this.isShowDetail = isShowDetail;
	}

	public String getIsStorefollow() {
		return isStorefollow;
	}

	public void setIsStorefollow(String isStorefollow) {
		this.isStorefollow = isStorefollow;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMerchId() {
		return merchId;
	}

	public void setMerchId(String merchId) {
		this.merchId = merchId;
	}

	public String getMerchName() {
		return merchName;
	}

	public void setMerchName(String merchName) {
		this.merchName = merchName;
	}

	public String getMessageDetail() {
		return messageDetail;
	}

	public void setMessageDetail(String messageDetail) {
		this.messageDetail = messageDetail;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getPointBalance() {
		return pointBalance;
	}

	public void setPointBalance(String pointBalance) {
		this.pointBalance = pointBalance;
	}

	public String getPointTime() {
		return pointTime;
	}

	public void setPointTime(String pointTime) {
		this.pointTime = pointTime;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getRedeemPoint() {
		return redeemPoint;
	}

	public void setRedeemPoint(String redeemPoint) {
		this.redeemPoint = redeemPoint;
	}

	public String getRewardPoint() {
		return rewardPoint;
	}

	public void setRewardPoint(String rewardPoint) {
		this.rewardPoint = rewardPoint;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getTxnAmt() {
		return txnAmt;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	public String getTxnTime() {
		return txnTime;
	}

	public void setTxnTime(String txnTime) {
		this.txnTime = txnTime;
	}

	public String getpCode() {
		return pCode;
	}

	public void setpCode(String pCode) {
		this.pCode = pCode;
	}

}
