/*
 * Wraps EventBus registration for one activity or fragment and enqueues Retrofit calls, showing
 * the callback's request dialog first when asked.
 */
package com.quanotor.partner.http.base;

import android.content.Context;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

import com.quanotor.partner.http.client.ApiCallback;

import retrofit2.Call;

public class LifecycleHelper {
    private Object target;

    public LifecycleHelper(Object target) {
        this.target = target;
    }

    public void register2() {
        EventBus.getDefault().register(target);
    }

    public void unregister2() {
        EventBus.getDefault().unregister(target);
    }

    /**
     * The dialog is shown before the call is enqueued. enqueue is asynchronous, and the callback
     * then receives the result.
     */
    public <Result extends Serializable> void request(final Context context, Call<Result> call, final ApiCallback<Result> callback, boolean isShowDialog) {
        if (isShowDialog) {
            callback.showRequestDialog(context);
        }
        call.enqueue(callback);
    }

    public <Result extends Serializable> void requestWithTag(final Context context, Call<Result> call, final ApiCallback<Result> callback, String tag) {
        // The tagged variant shows the dialog unconditionally.
        callback.showRequestDialog(context, tag);
        call.enqueue(callback);
    }
}
