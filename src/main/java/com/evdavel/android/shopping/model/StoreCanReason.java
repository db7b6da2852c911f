/*
 * Mutable Serializable option pairing an id string with its display name.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 取消关注门店的原因选项 */
public class StoreCanReason implements Serializable {

	/**
	 * Raw id text, set through the setter with no checks.
	 */
	private String candidateId;
	private String candidateName;

	public String getCandidateId() {
		return candidateId;
	}

	public void setCandidateId(String candidateId) {
		this.candidateId = candidateId;
	}

	public String getCandidateName() {
		return candidateName;
	}

	public void setCandidateName(String candidateName) {
		this.candidateName = candidateName;
	}
}
