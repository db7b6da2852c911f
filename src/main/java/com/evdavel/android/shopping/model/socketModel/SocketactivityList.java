/*
 * One activity from a payment push, with its reward entries; both fields are read-only.
 */
package com.evdavel.android.shopping.model.socketModel;

import java.util.List;

/**
 * 支付后参与的活动
 */
public class SocketactivityList {
	/**
	 * A boxed Integer, so it is null if absent and unboxing it would throw.
	 */
	private Integer activityId;
	private List<SocketActivitContent> activityContent;

	public Integer getActivityId() {
		return activityId;
	}

	public List<SocketActivitContent> getActivityContent() {
		return activityContent;
	}
}
