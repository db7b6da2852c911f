package com.evdavel.android.net;

import com.evdavel.android.shopping.HttpHandler.HttpEventHandler;
import com.evdavel.android.shopping.callback.BaseCallback;

import org.json.JSONObject;

/**
 * 旧接口请求（arg0 表单、3DES、<ns:return> 应答），经 HttpConnectorBase 异步发送。
 * 两种用法：setRequest(url, json) 后 execute(callback)；或 send(url, json) 后再 setCallback(callback)，
 * 应答到达时交给当时设置的回调。
 */
public class HttpRequest {

	private final HttpConnectorBase connector = new HttpConnectorBase();
	private String url;
	private String params;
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

	public void setRequest(String url, String params) {
		this.url = url;
		this.params = params;
	}

	public void execute(BaseCallback callback) {
		this.callback = callback;
		connector.downloadDatas(url, params);
	}

	public void send(String url, String params) {
		setRequest(url, params);
		connector.downloadDatas(url, params);
	}

	public void setCallback(BaseCallback callback) {
		this.callback = callback;
	}

	public void cancel() {
		connector.cancel();
	}
}
