package com.quanotor.partner.http.request.callback;

import android.content.Context;

/**
 * The business screens' callback under the name some screens import.
 */
public abstract class ResponseCallback<T> extends com.quanotor.partner.http.ResponseCallback<T> {

    public ResponseCallback() {
    }

    public ResponseCallback(Context context) {
        super(context);
    }
}
