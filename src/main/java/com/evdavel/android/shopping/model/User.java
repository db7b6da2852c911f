/*
 * Immutable pair fixed in the constructor; with no getters, neither field can be read back through
 * this class.
 */
package com.evdavel.android.shopping.model;

/**
 * 当前登录的会员（手机号、会员编号），取自共享配置 app_share。
 */
public class User {

	private final String phoneNo;
	private final String memberId;

	public User(String phoneNo, String memberId) {
		this.phoneNo = phoneNo;
		this.memberId = memberId;
	}
}
