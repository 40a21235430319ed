package com.quanotor.partner.http.request;

import com.quanotor.partner.common_lib.ReqDiscToCustomer;
import com.quanotor.partner.common_lib.ResDiscToCustomerBean;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;
import com.quanotor.partner.http.api.CustomerService;

/**
 * The G2 search of the customers that match a listing.
 */
public class DiscToCustomerRequest {

    public static void search(String tag, ReqDiscToCustomer req, HttpCallback<ResDiscToCustomerBean> callback) {
        HttpManager.getInstance().request(tag, HttpManager.getInstance().create(CustomerService.class).getDiscToCustomerList(req), callback);
    }
}
