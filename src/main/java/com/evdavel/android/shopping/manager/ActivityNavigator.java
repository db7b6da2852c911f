/*
 * Broadcasts a page result to every registered listener. The static list ignores null and
 * duplicate registrations, and unregistering a listener that is not there does nothing.
 */
package com.evdavel.android.shopping.manager;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面结果分发：登录、注册等页面结束时把结果交给已注册的页面框架（PageFrameActivity 在 onCreate 注册，onDestroy 注销）。
 */
public class ActivityNavigator {

    public interface ActivityResultListener {
        void onResult(Intent data, int requestCode);
    }

    private static final List<ActivityResultListener> listeners = new ArrayList<ActivityResultListener>();

    public static void register(ActivityResultListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(ActivityResultListener listener) {
        listeners.remove(listener);
    }

    /** 把结果（如 1 = 登录，data 带 cardArea / memberId）交给每个注册的监听者 */
    public static void navigate(Intent data, int requestCode) {
        // Iterates over a copy, so a listener may register or unregister inside onResult without
        // breaking the loop.
        for (ActivityResultListener listener : new ArrayList<ActivityResultListener>(listeners)) {
            listener.onResult(data, requestCode);
        }
    }
}
