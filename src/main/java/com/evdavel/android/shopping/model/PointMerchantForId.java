/*
 * Pairs one PointMerchant with one description string, and both stay null under the no-argument
 * constructor. It is Serializable, and serializing it also writes the nested PointMerchant, which
 * is Serializable too.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/**
 * 商品积分信息
 *
 */
public class PointMerchantForId implements Serializable {

	private PointMerchant overage;//积分商家信息
	private String payDesc;//	现付款描述

	public PointMerchantForId() {}

	public PointMerchantForId(PointMerchant overage, String payDesc) {
		this.overage = overage;
		this.payDesc = payDesc;
	}

	public PointMerchant getOverage() {
		return overage;
	}
	public void setOverage(PointMerchant overage) {
		this.overage = overage;
	}
	public String getPayDesc() {
		return payDesc;
	}
	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}

}
