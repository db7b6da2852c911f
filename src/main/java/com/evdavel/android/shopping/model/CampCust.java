/*
 * Wraps the list of benefit coupons from the member benefits response; Coupon comes from the
 * dynamic model package.
 */
package com.evdavel.android.shopping.model;

import com.evdavel.android.dynamic.model.Coupon;

import java.io.Serializable;
import java.util.List;

/** 会员权益列表的应答：campCustList 为权益券 */
public class CampCust implements Serializable {

	private List<Coupon> campCustList;

	public List<Coupon> getCampCustList() {
		return campCustList;
	}
}
