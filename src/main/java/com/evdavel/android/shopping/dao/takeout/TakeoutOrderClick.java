/*
 * Holds order click listeners in a static list and forwards each row button click, with its action
 * code, to each of them in the order they registered.
 */
package com.evdavel.android.shopping.dao.takeout;

import com.evdavel.android.shopping.model.takeout.TakeoutOderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表行上按钮的点击，交给登记的页面处理。
 * method：1 再来一单，2 评价，3 取消订单，4 立即支付，5 确认收货。
 */
public class TakeoutOrderClick {

	public interface OrderClickListener {
		void handleOrderAction(TakeoutOderBean order, int method);

		void onUpdate();
	}

	private static final List<OrderClickListener> listeners = new ArrayList<OrderClickListener>();

	public static void register(OrderClickListener listener) {
		// Duplicates are ignored, so registering twice still gives one call per click. A listener
		// stays referenced until it is unregistered.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void unregister(OrderClickListener listener) {
		listeners.remove(listener);
	}

	public static void notifyOrderClick(TakeoutOderBean order, int method) {
		for (OrderClickListener listener : new ArrayList<OrderClickListener>(listeners)) {
			listener.handleOrderAction(order, method);
		}
	}
}
