package com.solrito.commons.base.eventBus;

/**
 * An EventBus event: a code that names it and optional data.
 */
public class EventT<T> {
    private String code;
    private T data;

    public EventT(String code) {
        this.code = code;
    }

    public EventT(String code, T data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
