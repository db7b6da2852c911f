/*
 * Holds one navigation callback, replaced on each register call, and forwards a pending
 * destination to it.
 */
package com.evdavel.android.shopping.manager;

import android.content.Intent;

/**
 * 登录后的去向：登录前要去的页面（goType / goValue）在登录成功后交给首页（HomeFragment 注册）打开。
 */
public class LoginRouter {

    public interface PageNavigatorCallback {
        void onNavigate(Intent intent, int goType, String goValue);
    }

    private static PageNavigatorCallback callback;

    public static void register(PageNavigatorCallback navigatorCallback) {
        callback = navigatorCallback;
    }

    /** goType 为 -1 表示登录前没有要去的页面 */
    public static void route(Intent intent, int goType, String goValue) {
        // Nothing happens when there is no destination (-1) or no callback is registered; the call
        // is dropped, not queued.
        if (goType != -1 && callback != null) {
            callback.onNavigate(intent, goType, goValue);
        }
    }
}
