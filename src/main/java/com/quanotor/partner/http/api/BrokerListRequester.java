/*
 * Static wrappers that send estate and broker-picking requests through an EstateService proxy
 * obtained from HttpManager.create on each call. All of them pass a null tag and the caller's
 * callback to HttpManager.request, so each result reaches only that callback.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqAddEstateSideBean;
import com.quanotor.partner.common_lib.ReqRemoveEstateSide;
import com.quanotor.partner.common_lib.ReqSimpleSearchEstate;
import com.quanotor.partner.common_lib.ReqTransitEstateSide;
import com.quanotor.partner.common_lib.ResSimpleSearchEstate;
import com.quanotor.partner.common_lib.ResThisBranchBrokerListBean;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

import java.util.ArrayList;

/**
 * Requests that pick brokers and estates: the branch's brokers, the estate sides (report/familiar) of a listing, the quick estate search.
 */
public class BrokerListRequester {

    private static EstateService service() {
        return HttpManager.getInstance().create(EstateService.class);
    }

    /**
     * The matches arrive as a plain list of ResSimpleSearchEstate.
     */
    public static void simpleSearchEstate(ReqSimpleSearchEstate bean, HttpCallback<ArrayList<ResSimpleSearchEstate>> callback) {
        HttpManager.getInstance().request(null, service().simpleSearchEstate(bean), callback);
    }

    /**
     * The body is an empty Data; no branch is named in the request object.
     */
    public static void requestThisBranchBrokerList(HttpCallback<ArrayList<ResThisBranchBrokerListBean>> callback) {
        HttpManager.getInstance().request(null, service().getThisBranchBrokerList(new Data()), callback);
    }

    /**
     * Adding, removing and moving an estate side all answer with Data, so the callback learns
     * little more than whether the change went through.
     */
    public static void addEstateSide(ReqAddEstateSideBean bean, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().addEstateSide(bean), callback);
    }

    public static void removeEstateSide(ReqRemoveEstateSide bean, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().removeEstateSide(bean), callback);
    }

    public static void transitEstateSide(ReqTransitEstateSide bean, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().transitEstateSide(bean), callback);
    }
}
