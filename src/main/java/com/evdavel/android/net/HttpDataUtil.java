/*
 * Blocking POST helpers that share one OkHttpClient. One builds a form from a map; the other sends
 * a string that is already encoded. Both run on the caller's thread. A non-2xx status, a missing
 * body, an I/O error and a malformed URL all come back as null.
 */
package com.evdavel.android.net;

import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步表单请求（在子线程调用），返回应答正文；失败时返回 null。
 */
public class HttpDataUtil {

	/**
	 * One client for all calls lets OkHttp reuse its connection pool. Connect and read timeouts
	 * both take HTTP_CONNECT_TIMEOUT, read as milliseconds.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(CommonUris.HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
			.readTimeout(CommonUris.HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
			.build();

	public static String getJSONData(String url, Map<String, String> params) {
		FormBody.Builder body = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value is sent as an empty field, not skipped; a null map sends an empty
				// form.
				body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		Request request = new Request.Builder().url(url).post(body.build()).build();
		// try-with-resources closes the response on every path, including the early null return.
		try (Response response = CLIENT.newCall(request).execute()) {
			if (!response.isSuccessful() || response.body() == null) {
				return null;
			}
			return response.body().string();
		} catch (IOException | IllegalArgumentException e) {
			// The URL is logged as the message, along with the exception.
			Log.e("HttpDataUtil", url, e);
			return null;
		}
	}

	/** 以 application/x-www-form-urlencoded 正文（已编码的 "&k=v..." 文本）POST，返回应答正文；失败时返回 null */
	public static String getJsonDataByWww(String url, String param) {
		// A null param becomes an empty body. The text is sent exactly as given, with a UTF-8 form
		// content type.
		okhttp3.RequestBody body = okhttp3.RequestBody.create(
				okhttp3.MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), param == null ? "" : param);
		Request request = new Request.Builder().url(url).post(body).build();
		try (Response response = CLIENT.newCall(request).execute()) {
			if (!response.isSuccessful() || response.body() == null) {
				return null;
			}
			return response.body().string();
		} catch (IOException | IllegalArgumentException e) {
			Log.e("HttpDataUtil", url, e);
			return null;
		}
	}
}
