/*
 * Transaction record built from a JSON object: eight string fields plus a list of TransDetailArea
 * items, one per element of the txnDtlArea array. All parsing happens in the constructor; after
 * that the object is plain getters and setters.
 */
package com.evdavel.android.dynamic.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransArea {

	private String txnDate;
	private String txnTime;
	private String procCode;
	private String txnStatus;
	private String txnNo;
	private String txnAmt;
	private String merchName;
	private String settleDate;

	/**
	 * Starts empty, so getTxnDtlArea returns a list even when no details parse, until
	 * setTxnDtlArea replaces it.
	 */
	private List<TransDetailArea> txnDtlArea = new ArrayList<TransDetailArea>();

	/**
	 * A null source leaves every field null and the detail list empty.
	 */
	public TransArea(JSONObject jsonsource) {

		JSONArray jsonArray = null;
		JSONObject subJson = null;
		int len = 0;
		if (jsonsource != null) {

			try {

				// Keys are read in this order and getString throws on a missing key, so a failure
				// at, say, merchName leaves txnDate through txnAmt set, merchName and settleDate
				// null, and no details parsed because len is reset to 0.
				this.txnDate = jsonsource.getString("txnDate");
				this.txnTime = jsonsource.getString("txnTime");
				this.procCode = jsonsource.getString("procCode");
				this.txnStatus = jsonsource.getString("txnStatus");
				// The transaction number comes from the lmsInvoiceNo key, not from txnNo.
				this.txnNo = jsonsource.getString("lmsInvoiceNo");
				this.txnAmt = jsonsource.getString("txnAmt");
				this.merchName = jsonsource.getString("merchName");
				this.settleDate = jsonsource.getString("settleDate");
				jsonArray = jsonsource.getJSONArray("txnDtlArea");
				if (jsonArray != null) {
					len = jsonArray.length();
				} 
			} catch (JSONException e) {
				len = 0;
				e.printStackTrace();

			}

			// Each array element becomes one TransDetailArea, appended in array order.
			for (int index = 0; index < len; index++) {
				try {
					subJson = jsonArray.getJSONObject(index);
				} catch (JSONException e) {
					e.printStackTrace();

				}
				TransDetailArea item = new TransDetailArea(subJson);
				txnDtlArea.add(item);
			}
		}
	}

	public String getTxnDate() {
		return txnDate;
	}

	public void setTxnDate(String txnDate) {
		this.txnDate = txnDate;
	}

	public String getTxnTime() {
		return txnTime;
	}

	public void setTxnTime(String txnTime) {
		this.txnTime = txnTime;
	}

	public String getProcCode() {
		return procCode;
	}

	public void setProcCode(String procCode) {
		this.procCode = procCode;
	}

	public String getTxnStatus() {
		return txnStatus;
	}

	public void setTxnStatus(String txnStatus) {
		this.txnStatus = txnStatus;
	}

	public String getTxnNo() {
		return txnNo;
	}

	public void setTxnNo(String txnNo) {
		this.txnNo = txnNo;
	}

	public String getTxnAmt() {
		return txnAmt;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	public String getMerchName() {
		return merchName;
	}

	public void setMerchName(String merchName) {
		this.merchName = merchName;
	}

	public String getSettleDate() {
		return settleDate;
	}

	public void setSettleDate(String settleDate) {
		this.settleDate = settleDate;
	}

	public List<TransDetailArea> getTxnDtlArea() {
		return txnDtlArea;
	}

	public void setTxnDtlArea(List<TransDetailArea> txnDtlArea) {
		this.txnDtlArea = txnDtlArea;
	}

}
