/*
 * Immutable code and message pair that ApiRequest passes to its ErrorListener.
 */
package com.evdavel.android.net;

/**
 * ApiRequest 的失败：code 取 ConnectNetHelper.ERROR_CODE_*，message 为说明。
 */
public class RequestError {

	private final int code;
	private final String message;

	public RequestError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public RequestError(ErrorInfo info) {
		// Copies errorCode and errorMsg from the ErrorInfo; a null info throws
		// NullPointerException.
		this(info.errorCode, info.errorMsg);
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
