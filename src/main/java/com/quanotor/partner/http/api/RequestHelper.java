package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.ReqRecommendUserListNew;
import com.quanotor.partner.common_lib.ResRecommendUserListNew;
import com.google.gson.Gson;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

import java.util.HashMap;

import retrofit2.Response;

/**
 * Requests of the estate pages, and the system settings the server hands the app.
 */
public class RequestHelper {

    private static ApiService service() {
        return HttpManager.getInstance().getApiService();
    }

    /**
     * The system settings, kept as JSON under "sys_config".
     */
    public static void request() {
        HttpManager.getInstance().request(null, service().getSysConfig(new Data()), new HttpCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(Response<Bean<HashMap<String, String>>> response) {
                if (response.body().isSuccess()) {
                    UserUtils.putString(AppSession.getInstance().getContext(), "sys_config", new Gson().toJson(response.body().getData()));
                }
            }
        });
    }

    public static void getRecommendUserList(ReqRecommendUserListNew req, HttpCallback<ResRecommendUserListNew> callback) {
        HttpManager.getInstance().request(null, HttpManager.getInstance().create(CustomerService.class).getRecommendUserList(req), callback);
    }

    public static void getDelegationUserList(ReqRecommendUserListNew req, HttpCallback<ResRecommendUserListNew> callback) {
        HttpManager.getInstance().request(null, HttpManager.getInstance().create(CustomerService.class).getDelegationUserList(req), callback);
    }
}
