/*
 * Starts estate-page requests. Each static method builds a call on EstateService through service()
 * and passes it to HttpManager.request with the caller's callback, and the result comes back only
 * through that callback. Unlike in CustomerApi, no method here takes a tag, and each call passes
 * null in its place. The methods keep no state, and they wrap fourteen of EstateService's calls.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCancelCollection;
import com.quanotor.partner.common_lib.ReqCollection;
import com.quanotor.partner.common_lib.ReqEstateList;
import com.quanotor.partner.common_lib.ReqFavorite;
import com.quanotor.partner.common_lib.ReqFollowUpRecord;
import com.quanotor.partner.common_lib.ReqHotCities;
import com.quanotor.partner.common_lib.ReqKnowOfficeList;
import com.quanotor.partner.common_lib.ReqModifyEstateStatus;
import com.quanotor.partner.common_lib.ReqOcrSave;
import com.quanotor.partner.common_lib.ReqOperationLog;
import com.quanotor.partner.common_lib.ReqPropertyDetail;
import com.quanotor.partner.common_lib.ReqSaveDelegationInfo;
import com.quanotor.partner.common_lib.ResCollection;
import com.quanotor.partner.common_lib.ResEstateList;
import com.quanotor.partner.common_lib.ResFollowUpRecord;
import com.quanotor.partner.common_lib.ResHotCities;
import com.quanotor.partner.common_lib.ResKnowOfficeList;
import com.quanotor.partner.common_lib.ResOperationLog;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.common_lib.ResSellUpdateStatus;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Requests of the estate (listing) pages: lists, detail, favourites, follow-ups, operation log, status.
 */
public class EstateApi {

    private static EstateService service() {
        // Looks up an EstateService through HttpManager.create on each call; this class keeps no
        // instance.
        return HttpManager.getInstance().create(EstateService.class);
    }

    public static void getEstateList(ReqEstateList bean, HttpCallback<ResEstateList> callback) {
        // Passes null as the tag, as every method here does, so these requests carry no screen tag
        // into HttpManager.request.
        HttpManager.getInstance().request(null, service().getEstateList(bean), callback);
    }

    public static void getHotCities(ReqHotCities bean, HttpCallback<ResHotCities> callback) {
        HttpManager.getInstance().request(null, service().getHotCities(bean), callback);
    }

    public static void getCollectionList(ReqCollection bean, HttpCallback<ResCollection> callback) {
        HttpManager.getInstance().request(null, service().getCollectionList(bean), callback);
    }

    public static void addFavorite(ReqFavorite bean, HttpCallback<Data> callback) {
        // addFavorite and cancelFavorite share ReqFavorite, so the same request object can be sent
        // to both.
        HttpManager.getInstance().request(null, service().addFavorite(bean), callback);
    }

    public static void cancelFavorite(ReqFavorite bean, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().cancelFavorite(bean), callback);
    }

    public static void cancelCollection(ReqCancelCollection bean, HttpCallback<Data> callback) {
        // cancelFavorite and cancelCollection reach the same server path,
        // broker/estate/cancelFavorite, with different body types: ReqFavorite for the first and
        // ReqCancelCollection for the second.
        HttpManager.getInstance().request(null, service().cancelCollection(bean), callback);
    }

    public static void getPropertyDetail(ReqPropertyDetail bean, HttpCallback<ResPropertyDetail> callback) {
        HttpManager.getInstance().request(null, service().getPropertyDetail(bean), callback);
    }

    public static void getFollowUpRecords(ReqFollowUpRecord bean, HttpCallback<ResFollowUpRecord> callback) {
        // Follow-up records and the operation log are separate endpoints, each with its own
        // request and result types.
        HttpManager.getInstance().request(null, service().getFollowUpRecords(bean), callback);
    }

    public static void getOperationLog(ReqOperationLog bean, HttpCallback<ResOperationLog> callback) {
        HttpManager.getInstance().request(null, service().getOperationLog(bean), callback);
    }

    public static void getKnowOfficeList(ReqKnowOfficeList bean, HttpCallback<ResKnowOfficeList> callback) {
        HttpManager.getInstance().request(null, service().getKnowOfficeList(bean), callback);
    }

    public static void updateEstateStatus(ReqModifyEstateStatus bean, HttpCallback<Data> callback) {
        // updateEstateStatus and updateSellStatus take the same ReqModifyEstateStatus but post to
        // updateStatus and updateSellStatus respectively. Only updateSellStatus returns a typed
        // ResSellUpdateStatus.
        HttpManager.getInstance().request(null, service().updateEstateStatus(bean), callback);
    }

    public static void updateSellStatus(ReqModifyEstateStatus bean, HttpCallback<ResSellUpdateStatus> callback) {
        HttpManager.getInstance().request(null, service().updateSellStatus(bean), callback);
    }

    public static void saveDelegationInfo(ReqSaveDelegationInfo bean, HttpCallback<Data> callback) {
        // saveDelegationInfo and saveOcrResult both report only a Data payload to the callback.
        HttpManager.getInstance().request(null, service().saveDelegationInfo(bean), callback);
    }

    public static void saveOcrResult(ReqOcrSave bean, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().saveOcrResult(bean), callback);
    }
}
