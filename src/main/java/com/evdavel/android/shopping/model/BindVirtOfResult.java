/*
 * Mutable result of claiming a virtual card. The response code and description are both text, and
 * cardNo holds the card number obtained by a successful claim.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 领取电子卡的应答：应答码、说明、领到的卡号 */
public class BindVirtOfResult implements Serializable {

	private String respCode;
	private String respDesc;
	private String cardNo;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
