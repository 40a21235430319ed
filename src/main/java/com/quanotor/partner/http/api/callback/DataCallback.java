package com.quanotor.partner.http.api.callback;

/**
 * The data of a successful reply, or a failure (a refused request or a network error).
 */
public abstract class DataCallback<T> {
    public abstract void onSuccess(T data);

    public void onFailure() {
    }
}
