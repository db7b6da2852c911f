/*
 * Process-wide registry of Activities that can all be closed in one call. Pages add themselves and
 * remove themselves on destruction, and finishAllActivities closes every page still listed, then
 * empties the list.
 */
package com.evdavel.android.shopping.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录购物流程中打开的页面（附近门店等），下单成功后一并关闭；页面销毁时自行移除。
 */
public class ActivityCollector {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final ActivityCollector INSTANCE = new ActivityCollector();

	/**
	 * A plain ArrayList; none of the methods lock it.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityCollector getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		// Skips duplicates, so an Activity that registers twice is listed and finished only once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivities() {
		// finish() only requests closing and onDestroy runs later, so pages are not removed while
		// this loop runs.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared straight away; later removeActivity calls from those pages find nothing and
		// change nothing.
		activities.clear();
	}
}
