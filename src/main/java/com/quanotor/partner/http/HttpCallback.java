package com.quanotor.partner.http;

import android.content.Context;

import com.quanotor.partner.common_lib.Bean;

import retrofit2.Response;
import rx.Subscription;

/**
 * Callback of one request made through HttpManager. Screens override onSuccess or onResponse for
 * the reply, and onFailure, onError or onFail for a failed request. Built with a context, the
 * request shows a loading dialog until the reply comes. handleSuccess and handleError are the
 * last names of the two.
 */
public abstract class HttpCallback<T> {
    final Context context;
    Subscription subscription;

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
        handleSuccess(response);
    }

    public void handleSuccess(Response<Bean<T>> response) {
    }

    public void onFailure(NonoException exception) {
        onError(exception);
    }

    public void onError(NonoException exception) {
        onFail(exception);
    }

    public void onFail(NonoException exception) {
        handleError(exception);
    }

    public void handleError(NonoException exception) {
    }

    /** Drops the request: its reply, when it comes, is not handed to this callback. */
    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
