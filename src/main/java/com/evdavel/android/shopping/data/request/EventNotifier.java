/*
 * Keeps a static, lock-guarded list of listeners and passes each posted event code to all of them.
 */
package com.evdavel.android.shopping.data.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖页面之间的事件：post(1) 表示支付完成，点餐、提交订单、订单列表页收到后关闭自己。
 * 登记的监听都会收到（在调用 post 的线程上）。
 */
public class EventNotifier {

	public interface EventListener {
		void onEvent(int event);
	}

	private static final List<EventListener> listeners = new ArrayList<EventListener>();

	public static synchronized void register(EventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void unregister(EventListener listener) {
		listeners.remove(listener);
	}

	public static void post(int event) {
		List<EventListener> copy;
		synchronized (EventNotifier.class) {
			// The list is copied under the lock and called outside it. A listener may then
			// register or unregister during onEvent without blocking or breaking the loop.
			copy = new ArrayList<EventListener>(listeners);
		}
		for (EventListener listener : copy) {
			listener.onEvent(event);
		}
	}
}
