/*
 * Sends the given request by calling its own send method.
 */
package com.evdavel.android.shopping.data.request;

import android.content.Context;

import com.evdavel.android.net.ApiRequest;

/**
 * 发送 ApiRequest（异步，可在任意线程调用）。
 */
public class RequestDispatcher {

	public static void dispatch(Context context, ApiRequest request) {
		request.send();
	}
}
