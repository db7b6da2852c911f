/*
 * Static list of open payment result activities that add and remove themselves. Duplicates are
 * kept, so each add needs its own remove.
 */
package com.evdavel.android.shopping.activity.socketpay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的支付结果页面
 */
public class SocketPayActivityManager {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void add(Activity activity) {
		activities.add(activity);
	}

	public static void remove(Activity activity) {
		activities.remove(activity);
	}
}
