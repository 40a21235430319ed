/*
 * Fetches a dictionary by type through the older ApiManager client. On success it stores the whole
 * payload as JSON in UserUtils storage, under the type string itself, so later readers look it up
 * with the same key. A failure reported in the envelope only shows a short toast, and nothing is
 * handed back to the caller. getStarTeaching is a plain pass-through to CustomerService.
 */
package com.quanotor.partner.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqDictionaryType;
import com.quanotor.partner.common_lib.ResDictionaryType;
import com.quanotor.partner.common_lib.ResStarTeaching;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

import retrofit2.Response;

/**
 * Dictionaries of the listing pages (such as the land industries), kept as JSON under their type.
 */
public class LandIndustryRequestHelper {

    public static void request(String tag, Context context, final String type) {
        // The callback is built here from the caller's context, so the caller gets no success hook
        // and has to read the stored string afterwards.
        HttpManager.getInstance().request(tag, ApiManager.getClient().getDictionaryByType(new ReqDictionaryType(type)),
                new HttpCallback<ResDictionaryType>(context) {
                    @Override
                    public void onSuccess(Response<Bean<ResDictionaryType>> response) {
                        if (response.body().isSuccess()) {
                            // Gson writes a null payload as the text "null", hence the second
                            // check below; an empty or null payload leaves any earlier stored
                            // value in place.
                            String json = new Gson().toJson(response.body().getData());
                            if (!TextUtils.isEmpty(json) && !TextUtils.equals("null", json)) {
                                // Storage uses the application context from AppSession rather than
                                // the context given to the callback.
                                UserUtils.putString(AppSession.getInstance().getContext(), type, json);
                            }
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }
                });
    }

    /**
     * Where the help pages of the star level and of receiving recommendations are.
     */
    public static void getStarTeaching(HttpCallback<ResStarTeaching> callback) {
        // A CustomerService proxy is built inline and sent an empty Data body with a null tag.
        HttpManager.getInstance().request(null, HttpManager.getInstance().create(CustomerService.class).getStarTeaching(new Data()), callback);
    }
}
