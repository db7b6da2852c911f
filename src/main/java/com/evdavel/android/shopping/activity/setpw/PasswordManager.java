/*
 * Static registry of password-flow pages. Pages register and unregister themselves, and finishAll
 * sends the same step to every registered page.
 */
package com.evdavel.android.shopping.activity.setpw;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付密码流程的页面登记：设置完成后 finishAll(0) 让登记的页面一起关闭。
 */
public class PasswordManager {

    private static final List<PasswordListener> listeners = new ArrayList<PasswordListener>();

    public static void register(PasswordListener listener) {
        // Duplicates are ignored, so a page receives each step once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(PasswordListener listener) {
        listeners.remove(listener);
    }

    /** 通知所有登记的页面执行同一步骤（0 为关闭） */
    public static void finishAll(int step) {
        // Iterates over a copy so that a listener may unregister inside handleStep without
        // breaking the loop.
        for (PasswordListener listener : new ArrayList<PasswordListener>(listeners)) {
            listener.handleStep(step);
        }
    }
}
