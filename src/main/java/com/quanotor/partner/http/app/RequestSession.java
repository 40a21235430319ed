/*
 * Process-wide holder for the request base URL and token, plus a context and activity that callers
 * store and read back.
 */
package com.quanotor.partner.http.app;

import android.app.Activity;
import android.content.Context;

public class RequestSession {
    /**
     * Both fields are public and start empty. PartnerHttpClient concatenates them as they stand,
     * so they must be set before the first request.
     */
    public String baseUrl = "";
    public String token = "";
    private Context context;
    private Activity activity;
    //实例
    private static volatile RequestSession instance = null;

    /**
     * Double-checked locking. The volatile field ensures that other threads see only a fully
     * constructed instance.
     */
    public static RequestSession getInstance() {
        if (instance == null) {
            synchronized (RequestSession.class) {
                if (instance == null) {
                    instance = new RequestSession();
                }
            }
        }
        return instance;
    }

    public void setContext(Context mContext) {
        this.context = mContext;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
