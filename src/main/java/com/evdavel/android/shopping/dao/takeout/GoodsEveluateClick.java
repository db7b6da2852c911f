/*
 * Keeps a static list of like callbacks and passes each like click to all of them, so list rows
 * and the page that handles likes need no reference to each other.
 */
package com.evdavel.android.shopping.dao.takeout;

import com.evdavel.android.shopping.model.takeout.TakeoutGoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 点评列表里给商品点赞，交给登记的点评页处理。
 */
public class GoodsEveluateClick {

	public interface LikeCallback {
		void onLike(TakeoutGoodsBean bean);
	}

	private static final List<LikeCallback> callbacks = new ArrayList<LikeCallback>();

	public static void register(LikeCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public static void unregister(LikeCallback callback) {
		callbacks.remove(callback);
	}

	public static void notifyLikeClick(TakeoutGoodsBean bean) {
		// Loops over a copy, so a callback may unregister itself during the loop.
		for (LikeCallback callback : new ArrayList<LikeCallback>(callbacks)) {
			callback.onLike(bean);
		}
	}
}
