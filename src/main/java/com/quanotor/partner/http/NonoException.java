/*
 * Pairs a failed request's cause with an integer code and an optional display message, which the
 * client callbacks fill in before passing it to their onFailures hooks.
 */
package com.quanotor.partner.http;

import android.text.TextUtils;

/**
 * 作用：网络请求失败时的异常封装类
 */

public class NonoException extends Exception {
    private final int code;
    /**
     * 显示的提示信息
     **/
    private String displayMessage;

    public NonoException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    /**
     * 错误信息码
     **/
    public static final int UNKNOWN_ERROR = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int DATA_ERROR = 1002;

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        // Returns a fixed placeholder when no message was set or it is empty, so this never
        // returns null.
        return TextUtils.isEmpty(displayMessage) ? "displayMessage is null" : displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

}
