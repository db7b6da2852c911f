package com.solrito.commons.basebean;

import java.io.Serializable;

/**
 * The backend's reply: status "000000" is success, message explains any other status.
 */
public class BaseRespose<T> implements Serializable {
    public String status;
    public String message;
    public T data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

}
