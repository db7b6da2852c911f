package com.evdavel.android.shopping.activity.socketpay;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款结果长连接事件的监听登记（首页等页面在这里登记、注销）。
 */
public class SocketPayManager {

	private static final List<SocketEventListener> listeners = new ArrayList<SocketEventListener>();

	public static synchronized void register(SocketEventListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void unregister(SocketEventListener listener) {
		listeners.remove(listener);
	}
}
