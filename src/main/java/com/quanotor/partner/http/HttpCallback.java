package com.quanotor.partner.http;

import android.content.Context;

import com.quanotor.partner.common_lib.Bean;

import retrofit2.Response;

/**
 * Callback of one request made through HttpManager. Screens override onSuccess, onResponse or onResult for
 * the reply, and onFailure, onError or onFail for a failed request. Built with a context, the
 * request shows a loading dialog until the reply comes.
 */
public abstract class HttpCallback<T> {
    final Context context;

    public HttpCallback() {
        this(null);
    }

    public HttpCallback(Context context) {
        this.context = context;
    }

    public void onSuccess(Response<Bean<T>> response) {
        onResponse(response);
    }

    public void onResponse(Response<Bean<T>> response) {
        onResult(response);
    }

    public void onResult(Response<Bean<T>> response) {
    }

    public void onFailure(NonoException exception) {
        onError(exception);
    }

    public void onError(NonoException exception) {
        onFail(exception);
    }

    public void onFail(NonoException exception) {
    }
}
