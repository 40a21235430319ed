/*
 * Starts customer requests for a screen. Each static method builds a call on a service interface
 * and passes it to HttpManager.request together with the caller's tag and callback, so results
 * reach the caller only through the callback. Most calls come from CustomerService through
 * service(). updateAccept and getRecommendUserList take their calls from ApiManager.getClient()
 * instead, and they expect the request before the tag. Each callback's type parameter matches the
 * payload type inside the service method's Bean.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqDetailDiscBean;
import com.quanotor.partner.common_lib.ReqDiscToCustomer;
import com.quanotor.partner.common_lib.ReqIntentCollect;
import com.quanotor.partner.common_lib.ReqNewCustomerList;
import com.quanotor.partner.common_lib.ResDetailDiscBean;
import com.quanotor.partner.common_lib.ResDiscToCustomerBean;
import com.quanotor.partner.common_lib.ResNewCustomerList;
import com.quanotor.partner.common_lib.ReqRecommendUserList;
import com.quanotor.partner.common_lib.ReqUpdateAccept;
import com.quanotor.partner.common_lib.ReqValidateCustomerRelationBean;
import com.quanotor.partner.common_lib.ResRecommendUserList;
import com.quanotor.partner.common_lib.ResSellCustomerRelationBean;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Requests of the customer list and of matching listings to customers, made for a screen (tag).
 */
public class CustomerApi {

    private static CustomerService service() {
        // Gets a CustomerService implementation from HttpManager on each request rather than
        // keeping one in a field.
        return HttpManager.getInstance().create(CustomerService.class);
    }

    public static void getCustomerList(String tag, ReqNewCustomerList req, HttpCallback<ResNewCustomerList> callback) {
        // Only builds the Observable for broker/customer/pageList; sending it is left to
        // HttpManager.request.
        HttpManager.getInstance().request(tag, service().getCustomerList(req), callback);
    }

    public static void getDiscToCustomerList(String tag, ReqDiscToCustomer req, HttpCallback<ResDiscToCustomerBean> callback) {
        HttpManager.getInstance().request(tag, service().getDiscToCustomerList(req), callback);
    }

    public static void getMatchDiscList(String tag, ReqDetailDiscBean req, HttpCallback<ResDetailDiscBean> callback) {
        // Uses the same request and result types as getIntentDiscList; only the endpoint differs,
        // matchDiscs here and intentDiscs there.
        HttpManager.getInstance().request(tag, service().getMatchDiscList(req), callback);
    }

    public static void getIntentDiscList(String tag, ReqDetailDiscBean req, HttpCallback<ResDetailDiscBean> callback) {
        HttpManager.getInstance().request(tag, service().getIntentDiscList(req), callback);
    }

    public static void collectDisc(String tag, ReqIntentCollect req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().collectDisc(req), callback);
    }

    /* The sell-customer relations (customers recommended to the broker for sale) and their allocation. */

    public static void getSellCustomerList(String tag, ReqDiscToCustomer req, HttpCallback<ResSellCustomerRelationBean> callback) {
        // Reuses ReqDiscToCustomer, the request type of getDiscToCustomerList, but posts to
        // sellRelationList and expects a ResSellCustomerRelationBean.
        HttpManager.getInstance().request(tag, service().getSellCustomerList(req), callback);
    }

    public static void validateRelation(String tag, ReqValidateCustomerRelationBean req, HttpCallback<Data> callback) {
        // Posts to broker/customer/validateRelation. This is a different endpoint from
        // validateCustomerRelation, which posts the same request type to validateAllocation.
        HttpManager.getInstance().request(tag, service().validateRelation(req), callback);
    }

    public static void updateAccept(ReqUpdateAccept req, String tag, HttpCallback<Data> callback) {
        // The parameter order is request, tag, callback, the reverse of the CustomerService-backed
        // methods; swapped arguments fail to compile because the types differ.
        HttpManager.getInstance().request(tag, ApiManager.getClient().updateAcceptCustomer(req), callback);
    }

    public static void getRecommendUserList(ReqRecommendUserList req, String tag, HttpCallback<ResRecommendUserList> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().listRecommendUsers(req), callback);
    }

    public static void validateCustomerRelation(String tag, ReqValidateCustomerRelationBean req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().validateCustomerRelation(req), callback);
    }

    public static void allocateCustomer(String tag, ReqValidateCustomerRelationBean req, HttpCallback<Data> callback) {
        // Shares ReqValidateCustomerRelationBean with both validation calls, so the same request
        // object can be posted to either validation endpoint and to allocate.
        HttpManager.getInstance().request(tag, service().allocateCustomer(req), callback);
    }
}
