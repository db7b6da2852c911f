/*
 * Read-only reply to removing a bound device: a response code and its description, both text.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 删除绑定设备应答：respCode 为 00 时删除成功 */
public class DeviceRemoveBean implements Serializable {

	private String respCode;
	private String respDesc;

	public String getRespCode() {
		return respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}
}
