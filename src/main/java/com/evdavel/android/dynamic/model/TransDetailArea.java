package com.evdavel.android.dynamic.model;

import org.json.JSONObject;

/**
 * 交易明细（TransArea 的 txnDtlArea 中的一条）：涉及的积分/券及数量。
 */
public class TransDetailArea {

	private String bonusId;
	private String bonusName;
	private String qty;
	private String startDate;
	private String endDate;
	private String bonusImg;
	private String txnCode;
	/** 所属交易的门店、日期、时间、流水号（积分明细把交易拆成明细行时带上） */
	private String shop;
	private String date;
	private String time;
	private String lmsInvoiceNo;

	public TransDetailArea(JSONObject json) {
		if (json == null) {
			return;
		}
		this.bonusId = json.optString("bonusId", null);
		this.bonusName = json.optString("bonusName", null);
		this.qty = json.optString("qty", null);
		this.startDate = json.optString("startDate", null);
		this.endDate = json.optString("endDate", null);
		this.bonusImg = json.optString("bonusImg", null);
		this.txnCode = json.optString("txnCode", null);
	}

	public String getBonusId() {
		return bonusId;
	}

	public String getBonusName() {
		return bonusName;
	}

	public String getQty() {
		return qty;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getBonusImg() {
		return bonusImg;
	}

	public String getTxnCode() {
		return txnCode;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLmsInvoiceNo() {
		return lmsInvoiceNo;
	}

	public void setLmsInvoiceNo(String lmsInvoiceNo) {
		this.lmsInvoiceNo = lmsInvoiceNo;
	}
}
