/*
 * Mutable envelope for the newer API: state and msg, plus data kept as raw JSON text, which
 * callers must parse again into the model they expect.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 新接口应答：state 状态码，msg 提示，data 为数据（JSON 文本） */
public class BaseModleNew implements Serializable {

	private String state;
	private String msg;
	private String data;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
