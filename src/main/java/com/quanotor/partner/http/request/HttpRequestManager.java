package com.quanotor.partner.http.request;

import com.quanotor.partner.common_lib.ReqTradeList;
import com.quanotor.partner.common_lib.ResTradeList;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Requests of the business screens on the older BrokerApi. As in the partner.api request helpers, a request whose
 * ready flag is false is not sent.
 */
public class HttpRequestManager {

    public static void requestTradeList(ReqTradeList req, boolean ready, HttpCallback<ResTradeList> callback) {
        if (ready) {
            HttpManager.getInstance().request(null, ApiManager.getClient().listTrades(req), callback);
        }
    }
}
