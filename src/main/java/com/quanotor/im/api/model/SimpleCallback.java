/*
 * Declares a generic callback reporting success, a typed result and an int code.
 */
package com.quanotor.im.api.model;

/**
 * 请求结果回调接口
 */

public interface SimpleCallback<T> {

    void onResult(boolean success, T result, int code);
}
