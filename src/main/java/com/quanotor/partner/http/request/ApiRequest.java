package com.quanotor.partner.http.request;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCode;
import com.quanotor.partner.common_lib.ReqRegister;
import com.quanotor.partner.common_lib.ReqReset;
import com.quanotor.partner.common_lib.ResultCode;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Requests of the older account screens.
 */
public class ApiRequest {

    public static void getVerifyCode(String tag, ReqCode req, HttpCallback<ResultCode> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().getUserCode(req), callback);
    }

    public static void register(String tag, ReqRegister req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().register(req), callback);
    }

    public static void resetPassword(String tag, ReqReset req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().resetPassword(req), callback);
    }
}
