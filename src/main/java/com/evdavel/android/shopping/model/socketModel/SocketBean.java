/*
 * Read-only top level of a pushed payment result: trade type, its name, one trade detail object,
 * and the list of triggered activities.
 */
package com.evdavel.android.shopping.model.socketModel;

import java.util.List;

/**
 * 长连接推送的支付结果（解密后的 JSON）
 */
public class SocketBean {
	private String traceType;// 01 积分支付, 02 券
	private String typeName;
	/**
	 * Either nested value is null when the payload leaves it out; check traceContent and
	 * activityList before using them.
	 */
	private SockettraceContent traceContent;
	private List<SocketactivityList> activityList;

	public String getTraceType() {
		return traceType;
	}

	public String getTypeName() {
		return typeName;
	}

	public SockettraceContent getTraceContent() {
		return traceContent;
	}

	public List<SocketactivityList> getActivityList() {
		return activityList;
	}
}
