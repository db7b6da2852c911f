/*
 * Mutable eligibility result for claiming a virtual card at a store, together with the store's
 * merchant.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 门店能否领取电子卡：canBindVirCard 为 1 时可领取，及门店所属商户 */
public class BindVirCard implements Serializable {

	/**
	 * A boxed Integer, so it can be null; compare with equals, or check for null before unboxing,
	 * to avoid a NullPointerException.
	 */
	private Integer canBindVirCard;
	private String merchantId;

	public Integer getCanBindVirCard() {
		return canBindVirCard;
	}

	public void setCanBindVirCard(Integer canBindVirCard) {
		this.canBindVirCard = canBindVirCard;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
}
