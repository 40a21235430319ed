package com.quanotor.partner.http.api;

import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

import java.util.HashMap;

import retrofit2.Response;

/**
 * Requests of the customer pages, and the app config (the route map that jump infos use).
 */
public class RequestSender {

    private static ApiService service() {
        return HttpManager.getInstance().getApiService();
    }

    public static void request() {
        HttpManager.getInstance().request(null, service().getAppConfig(new Data()), new HttpCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(Response<Bean<HashMap<String, String>>> response) {
                if (response.body().isSuccess()) {
                    Arouter.getInstance().setRouteMap(response.body().getData());
                }
            }
        });
    }
}
