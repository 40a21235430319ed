/*
 * Sends the user's feedback: the call comes from ApiManager.getClient(), and HttpManager.request
 * carries it out with the given tag and a Data callback.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqSaveFeedback;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * The user's feedback to the app's makers.
 */
public class FeedbackApi {

    public static void saveFeedback(String tag, ReqSaveFeedback req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().saveFeedback(req), callback);
    }
}
