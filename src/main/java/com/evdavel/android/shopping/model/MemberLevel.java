/*
 * Mutable Serializable holder pairing a customer's profile strings with a list of
 * MemberOfMerchLevel entries, one per merchant.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;
import java.util.List;

/** 会员资料和各商户的当前等级 */
public class MemberLevel implements Serializable {

	private String custId;
	private String gender;
	private String birthday;
	private String name;
	/**
	 * Null until set; the setter keeps the caller's list itself, so later changes to that list
	 * show through, and an empty list means no merchant levels.
	 */
	private List<MemberOfMerchLevel> memLevelList;

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<MemberOfMerchLevel> getMemLevelList() {
		return memLevelList;
	}

	public void setMemLevelList(List<MemberOfMerchLevel> memLevelList) {
		this.memLevelList = memLevelList;
	}

}
