/*
 * Both handlers do nothing by default, so a subclass overrides only the ones it needs.
 */
package com.evdavel.android.shopping.callback;

import org.json.JSONObject;

/**
 * HttpRequest 的回调（主线程）：onSuccess 收到解密后的应答，onFailure 为网络或解析失败。
 */
public abstract class BaseCallback {

	public void onSuccess(JSONObject response) {
	}

	public void onFailure() {
	}
}
