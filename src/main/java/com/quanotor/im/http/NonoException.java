/*
 * Exception passed to CallBack1.onFailures. It wraps the original cause with an integer code and
 * an optional user-facing message, and it supplies fallback text when no message was set.
 */
package com.quanotor.im.http;

import android.text.TextUtils;

/**
 * <p>描述：封装的异常</p>
 */

public class NonoException extends Exception {

    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;
    /**
     * 返回的Bean为空
     */
    public static final int NULL_ERROR = 1002;

    /**
     * 网络请求超时
     */
    public static final int SOCKET_TIME_OUT = 1003;

    /**
     * Either one of the constants above or, for some network errors, the hash code of the original
     * exception.
     */
    private final int code;
    private String displayMessage;

    public NonoException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        // Covers both a null and an empty message, for example an unknown error whose cause had no
        // message.
        if (TextUtils.isEmpty(displayMessage)) {
            return "displayMessage is null";
        }
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
