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
}
