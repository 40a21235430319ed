package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqDetailDiscBean;
import com.quanotor.partner.common_lib.ReqDiscToCustomer;
import com.quanotor.partner.common_lib.ReqIntentCollect;
import com.quanotor.partner.common_lib.ReqNewCustomerList;
import com.quanotor.partner.common_lib.ResDetailDiscBean;
import com.quanotor.partner.common_lib.ResDiscToCustomerBean;
import com.quanotor.partner.common_lib.ResNewCustomerList;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Requests of the customer list and of matching listings to customers, made for a screen (tag).
 */
public class CustomerApi {

    private static CustomerService service() {
        return HttpManager.getInstance().create(CustomerService.class);
    }

    public static void getCustomerList(String tag, ReqNewCustomerList req, HttpCallback<ResNewCustomerList> callback) {
        HttpManager.getInstance().request(tag, service().getCustomerList(req), callback);
    }

    public static void getDiscToCustomerList(String tag, ReqDiscToCustomer req, HttpCallback<ResDiscToCustomerBean> callback) {
        HttpManager.getInstance().request(tag, service().getDiscToCustomerList(req), callback);
    }

    public static void getMatchDiscList(String tag, ReqDetailDiscBean req, HttpCallback<ResDetailDiscBean> callback) {
        HttpManager.getInstance().request(tag, service().getMatchDiscList(req), callback);
    }

    public static void getIntentDiscList(String tag, ReqDetailDiscBean req, HttpCallback<ResDetailDiscBean> callback) {
        HttpManager.getInstance().request(tag, service().getIntentDiscList(req), callback);
    }

    public static void collectDisc(String tag, ReqIntentCollect req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().collectDisc(req), callback);
    }
}
