package com.quanotor.partner.http;

import android.content.Context;

/**
 * The business screens' name for HttpCallback.
 */
public abstract class ResponseCallback<T> extends HttpCallback<T> {

    public ResponseCallback() {
    }

    public ResponseCallback(Context context) {
        super(context);
    }
}
