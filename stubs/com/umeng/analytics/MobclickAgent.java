/*
 * Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent), which is not served. Analytics
 * only: events and page times are kept in memory, nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(eventId + ":" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        EVENTS.add(eventId + ":" + map);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
