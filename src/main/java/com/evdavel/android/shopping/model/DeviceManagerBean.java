/*
 * Read-only device list response: a response code and description, plus devices that each have an
 * id, a model name and a last login time.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;
import java.util.ArrayList;

/** 已绑定设备列表应答：respCode 为 00 时 deviceList 为会员登录过的设备 */
public class DeviceManagerBean implements Serializable {

	private String respCode;
	private String respDesc;
	/**
	 * Starts as an empty list, so getDeviceList() returns a non-null list unless something
	 * replaces the field with null.
	 */
	private ArrayList<Device> deviceList = new ArrayList<Device>();

	public String getRespCode() {
		return respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public ArrayList<Device> getDeviceList() {
		return deviceList;
	}

	/** 一台设备：设备号、名称（型号）、最近登录时间 */
	public static class Device implements Serializable {
		private String deviceId;
		private String deviceName;
		private String loginTime;

		public String getDeviceId() {
			return deviceId;
		}

		public String getDeviceName() {
			return deviceName;
		}

		public String getLoginTime() {
			return loginTime;
		}
	}
}
