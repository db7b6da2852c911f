/*
 * Static fan-out of payment socket events to registered SocketEventListener instances. sendStatus
 * calls onSocketProgress for progress events and onSocketStatus for all others.
 */
package com.evdavel.android.shopping.activity.socketpay;

import java.util.ArrayList;
import java.util.List;

/**
 * 把付款长连接的事件分发给已注册的页面
 */
public class SocketPayManager {
	public static final int TYPE_STATUS = 0;
	public static final int TYPE_PROGRESS = 1;

	private static final List<SocketEventListener> listeners = new ArrayList<SocketEventListener>();

	public static synchronized void register(SocketEventListener listener) {
		// Registering the same listener twice has no effect.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void unregister(SocketEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * @param type  TYPE_STATUS 状态，TYPE_PROGRESS 进度
	 * @param value 状态值或进度
	 */
	public static void sendStatus(int type, int value) {
		List<SocketEventListener> copy;
		synchronized (SocketPayManager.class) {
			// The list is copied under the class lock and the copy is called outside it, so a
			// listener can unregister during its callback and no lock is held while listeners run.
			copy = new ArrayList<SocketEventListener>(listeners);
		}
		for (SocketEventListener listener : copy) {
			if (type == TYPE_PROGRESS) {
				listener.onSocketProgress(value);
			} else {
				listener.onSocketStatus(value);
			}
		}
	}
}
