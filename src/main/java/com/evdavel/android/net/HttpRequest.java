/*
 * Adapts HttpConnectorBase's event handler to a BaseCallback held in a field. The handler reads
 * that field only when the result arrives. If no callback is set by then, the result or failure is
 * dropped.
 */
package com.evdavel.android.net;

import com.evdavel.android.shopping.HttpHandler.HttpEventHandler;
import com.evdavel.android.shopping.callback.BaseCallback;

import org.json.JSONObject;

/**
 * 旧接口请求（arg0 表单、3DES、<ns:return> 应答），经 HttpConnectorBase 异步发送。
 * setRequest(url, json) 即发出请求；execute(callback) 设置回调，可在发出之后再设置：
 * 应答在主线程到达时交给当时设置的回调。
 */
public class HttpRequest {

	private final HttpConnectorBase connector = new HttpConnectorBase();
	private BaseCallback callback;

	public HttpRequest() {
		connector.setHttpEventHandler(new HttpEventHandler() {
			@Override
			public void httpSucessHandler(JSONObject result) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void httpFailHandler() {
				if (callback != null) {
					callback.onFailure();
				}
			}
		});
	}

	/** 发出请求（异步） */
	public void setRequest(String url, String params) {
		connector.downloadDatas(url, params);
	}

	/** 设置回调 */
	public void execute(BaseCallback callback) {
		this.callback = callback;
	}

	/**
	 * Forwards to the connector; the stored callback is left in place.
	 */
	public void cancel() {
		connector.cancel();
	}
}
