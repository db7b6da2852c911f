/*
 * Write-only contact entry: setters fill the id, name, sort letter and number, and no getters read
 * them back here.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 通讯录联系人：编号、姓名、首字母（A–Z 或 #）、电话 */
public class Constact implements Serializable {

	private String id;
	private String name;
	private String sortLetters;
	private String number;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
