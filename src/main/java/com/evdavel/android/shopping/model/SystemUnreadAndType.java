/*
 * Serializable holder for a set of unread-message counters plus a string-keyed map of each
 * category's newest message. Every field is set independently through its own setter. sysAllCounts
 * is not computed from the five per-type counts, so it holds whatever the caller last stored. Java
 * serialization of an instance also serializes the map values, which works because
 * SystemUnreadAndTypeFirstMsg is itself Serializable.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;
import java.util.HashMap;

/** 各类消息的未读数（2 通知、4 门店、5 活动、7 消费、8 提醒）及每类最新一条 */
public class SystemUnreadAndType implements Serializable {

	private int sysAllCounts;
	private int sysNumTwoCount;
	private int sysNumFourCount;
	private int sysNumFiveCount;
	private int sysNumSevenCount;
	private int sysNumEightCount;
	/**
	 * Typed as HashMap rather than Map, so the setter accepts only HashMap instances. The setter
	 * stores the reference it is given, so later changes the caller makes to that map show through
	 * getMapBean.
	 */
	private HashMap<String, SystemUnreadAndTypeFirstMsg> mapBean;

	public int getSysAllCounts() {
		return sysAllCounts;
	}

	public void setSysAllCounts(int sysAllCounts) {
		this.sysAllCounts = sysAllCounts;
	}

	public int getSysNumTwoCount() {
		return sysNumTwoCount;
	}

	public void setSysNumTwoCount(int sysNumTwoCount) {
		this.sysNumTwoCount = sysNumTwoCount;
	}

	public int getSysNumFourCount() {
		return sysNumFourCount;
	}

	public void setSysNumFourCount(int sysNumFourCount) {
		this.sysNumFourCount = sysNumFourCount;
	}

	public int getSysNumFiveCount() {
		return sysNumFiveCount;
	}

	public void setSysNumFiveCount(int sysNumFiveCount) {
		this.sysNumFiveCount = sysNumFiveCount;
	}

	public int getSysNumSevenCount() {
		return sysNumSevenCount;
	}

	public void setSysNumSevenCount(int sysNumSevenCount) {
		this.sysNumSevenCount = sysNumSevenCount;
	}

	public int getSysNumEightCount() {
		return sysNumEightCount;
	}

	public void setSysNumEightCount(int sysNumEightCount) {
		this.sysNumEightCount = sysNumEightCount;
	}

	public HashMap<String, SystemUnreadAndTypeFirstMsg> getMapBean() {
		return mapBean;
	}

	public void setMapBean(HashMap<String, SystemUnreadAndTypeFirstMsg> mapBean) {
		this.mapBean = mapBean;
	}

}
