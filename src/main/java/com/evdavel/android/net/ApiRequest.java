/*
 * Each ApiRequest wraps one CommonNetHelper. Callers pass a map of any values and a listener; the
 * listener's type picks which constructor runs and so which CommonNetHelper callback is built.
 * Every form turns failures into RequestError through one shared adapter. Nothing goes out until
 * send, or another sender, takes the helper.
 */
package com.evdavel.android.net;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.evdavel.android.shopping.dao.takeout.VolleyJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次接口请求，按监听器的种类走 CommonNetHelper 的三种形式：
 * SuccessListener（data、state、msg）走签名加密的 "data" 形式；
 * SuccessListener2（整个应答 JsonObject、state、msg）走原样参数形式；
 * SuccessListener3（应答解析成 bean）走 DES 参数形式。
 * 由 RequestDispatcher.dispatch 或 BaseActivity.addRequest 异步发送。
 */
public class ApiRequest {

	/** 成功：data 为数据（JSON 文本），code 为状态码（"10000" 为成功），msg 为提示 */
	public interface SuccessListener {
		void onSuccess(String data, String code, String msg);
	}

	/** 成功：整个应答对象及其 state、msg */
	public interface SuccessListener2 {
		void onSuccess(JsonObject response, String code, String msg);
	}

	/** 成功：应答解析成构造时给的 bean 的类型 */
	public interface SuccessListener3 {
		void onSuccess(Object bean);
	}

	public interface ErrorListener {
		void onError(RequestError error);
	}

	private final CommonNetHelper helper;
	private final Context context;

	public ApiRequest(Context context, String url, Map<String, ?> params, final SuccessListener listener,
			final ErrorListener errorListener, boolean showDialog) {
		this.context = context;
		// The cast requires context to be an Activity. Any other Context throws ClassCastException
		// here, at construction, not at send.
		helper = new CommonNetHelper((Activity) context, url, toStrings(params), new CommonNetHelper.RequestSuccess() {
			@Override
			public void success(String data, String state, String msg) {
				listener.onSuccess(data, state, msg);
			}
		}, failListener(errorListener), showDialog);
	}

	public ApiRequest(Context context, String url, Map<String, ?> params, Object bean, final SuccessListener2 listener,
			final ErrorListener errorListener, boolean showDialog) {
		this.context = context;
		helper = new CommonNetHelper((Activity) context, url, toStrings(params), bean, new CommonNetHelper.ResponseListener() {
			@Override
			public void success(JsonObject object, String state, String msg) {
				listener.onSuccess(object, state, msg);
			}
		}, failListener(errorListener), showDialog);
	}

	public ApiRequest(Context context, String url, Map<String, ?> params, Object bean, final SuccessListener3 listener,
			final ErrorListener errorListener, boolean showDialog) {
		this.context = context;
		helper = new CommonNetHelper((Activity) context, url, toStrings(params), bean, new CommonNetHelper.SuccessListener() {
			@Override
			public void success(Object obj) {
				listener.onSuccess(obj);
			}
		}, failListener(errorListener), showDialog);
	}

	/** bean 不用：data 以文本交给 listener */
	public ApiRequest(Context context, String url, Map<String, ?> params, Object bean, final SuccessListener listener,
			final ErrorListener errorListener, boolean showDialog) {
		this(context, url, params, listener, errorListener, showDialog);
	}

	public ApiRequest(Context context, String url, Map<String, ?> params, final SuccessListener listener,
			final ErrorListener errorListener) {
		// Overloads without showDialog pass true, so the helper's dialog shows unless a caller
		// asks otherwise.
		this(context, url, params, listener, errorListener, true);
	}

	public ApiRequest(Context context, String url, Map<String, ?> params, Object bean, final SuccessListener2 listener,
			final ErrorListener errorListener) {
		this(context, url, params, bean, listener, errorListener, true);
	}

	public ApiRequest(Context context, String url, Map<String, ?> params, Object bean, final SuccessListener3 listener,
			final ErrorListener errorListener) {
		this(context, url, params, bean, listener, errorListener, true);
	}

	private static CommonNetHelper.DataFailListener failListener(final ErrorListener errorListener) {
		return new CommonNetHelper.DataFailListener() {
			@Override
			public void datafail(ErrorInfo info) {
				// A null ErrorListener is allowed; failures are then dropped.
				if (errorListener != null) {
					errorListener.onError(new RequestError(info));
				}
			}
		};
	}

	private static HashMap<String, String> toStrings(Map<String, ?> params) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				// Null values become "" and others go through String.valueOf. For example, {page:
				// 2, key: null} is sent as "2" and "". A null map yields an empty map, never null.
				map.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
			}
		}
		return map;
	}

	/**
	 * Exposes the wrapped helper for senders other than send.
	 */
	public CommonNetHelper getHelper() {
		return helper;
	}

	/** 异步发送，结果回到监听器（主线程） */
	public void send() {
		// Hands the helper to VolleyJsonRequest with the same context that was given to the
		// constructor.
		VolleyJsonRequest.RequestData(context, helper);
	}
}
