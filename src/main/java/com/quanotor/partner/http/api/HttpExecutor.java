/*
 * Wraps the network-customer endpoints as static calls. Each builds an Observable, from a
 * NetStoreService proxy or, for points, from the older ApiManager client. It passes that
 * Observable with a null tag and the caller's HttpCallback to HttpManager.request. Nothing is
 * returned or stored here, so results come back only through the callback.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqGainUser;
import com.quanotor.partner.common_lib.ReqMyPoint;
import com.quanotor.partner.common_lib.ReqNetWorkCustomer;
import com.quanotor.partner.common_lib.ReqNetWorkCustomerDetail;
import com.quanotor.partner.common_lib.ReqVisitRecord;
import com.quanotor.partner.common_lib.ResMyPoint;
import com.quanotor.partner.common_lib.ResNetWorkCustomer;
import com.quanotor.partner.common_lib.ResNetworkCustomerDetail;
import com.quanotor.partner.common_lib.ResVisitRecord;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Requests of the network customers (the visitors of the net store and the e-card) and their visits.
 */
public class HttpExecutor {

    /**
     * A proxy is requested from HttpManager on each call; none is held in this class.
     */
    private static NetStoreService service() {
        return HttpManager.getInstance().create(NetStoreService.class);
    }

    public static void getNetWorkCustomerList(ReqNetWorkCustomer req, HttpCallback<ResNetWorkCustomer> callback) {
        HttpManager.getInstance().request(null, service().getNetWorkCustomers(req), callback);
    }

    /**
     * Alias of getNetWorkCustomerList; both post to broker/netCustomer/list.
     */
    public static void getNetWorkCustomers(ReqNetWorkCustomer req, HttpCallback<ResNetWorkCustomer> callback) {
        getNetWorkCustomerList(req, callback);
    }

    public static void getNetworkCustomerDetail(ReqNetWorkCustomerDetail req, HttpCallback<ResNetworkCustomerDetail> callback) {
        HttpManager.getInstance().request(null, service().getNetworkCustomerDetail(req), callback);
    }

    /**
     * The point balance comes from the older client, not NetStoreService, so its path is defined
     * there.
     */
    public static void getMyPoint(ReqMyPoint req, HttpCallback<ResMyPoint> callback) {
        HttpManager.getInstance().request(null, ApiManager.getClient().getMyPoint(req), callback);
    }

    /** Spends points to see a network customer's phone number. */
    public static void gainUser(ReqGainUser req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().gainUser(req), callback);
    }

    /**
     * Visit records post to broker/house/visitRecords in NetStoreService.
     */
    public static void getVisitRecords(ReqVisitRecord req, HttpCallback<ResVisitRecord> callback) {
        HttpManager.getInstance().request(null, service().getVisitRecords(req), callback);
    }
}
