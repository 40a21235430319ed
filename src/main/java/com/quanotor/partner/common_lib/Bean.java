/*
 * Generic serializable response envelope holding a success flag, a message, an integer code and a
 * payload of type T.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class Bean<T> implements Serializable {
    private boolean success;
    private String msg;
    /**
     * The payload type is chosen by whoever declares the Bean; it is null until set.
     */
    private T data;
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
