/*
 * Stand-in for OkGo's com.lzy.okgo.model.Response: the converted body or the failure of one call.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private T body;
    private Throwable exception;
    private int code = -1;
    private String message;

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Response<T> response = new Response<T>();
        response.body = body;
        response.code = rawResponse.code();
        response.message = rawResponse.message();
        return response;
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        Response<T> response = new Response<T>();
        response.exception = exception;
        response.code = rawResponse == null ? -1 : rawResponse.code();
        response.message = rawResponse != null ? rawResponse.message() : exception == null ? null : exception.getMessage();
        return response;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    /** 状态行的说明；没有响应时为异常的说明 */
    public String message() {
        return message;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
