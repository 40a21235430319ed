package com.quanotor.partner.http.request;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.DealThingList;
import com.quanotor.partner.common_lib.ReqCancelCollection;
import com.quanotor.partner.common_lib.ReqCollection;
import com.quanotor.partner.common_lib.ReqDealThingMsg;
import com.quanotor.partner.common_lib.ReqDeleteDealMsg;
import com.quanotor.partner.common_lib.ReqEstateList;
import com.quanotor.partner.common_lib.ReqFavorite;
import com.quanotor.partner.common_lib.ReqFollowUpRecord;
import com.quanotor.partner.common_lib.ReqModifyEstateStatus;
import com.quanotor.partner.common_lib.ReqOperationLog;
import com.quanotor.partner.common_lib.ReqPropertyDetail;
import com.quanotor.partner.common_lib.ResCollection;
import com.quanotor.partner.common_lib.ResEstateList;
import com.quanotor.partner.common_lib.ResFollowUpRecord;
import com.quanotor.partner.common_lib.ResOperationLog;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;
import com.quanotor.partner.http.api.EstateService;

/**
 * Requests of the business.property screens, on the estate endpoints of EstateService, and of the business tab's reminders of
 * deals that are due.
 */
public class ApiClient {

    private static EstateService service() {
        return HttpManager.getInstance().create(EstateService.class);
    }

    public static void getEstateList(ReqEstateList req, HttpCallback<ResEstateList> callback) {
        HttpManager.getInstance().request(null, service().getEstateList(req), callback);
    }

    public static void getPropertyDetail(ReqPropertyDetail req, HttpCallback<ResPropertyDetail> callback) {
        HttpManager.getInstance().request(null, service().getPropertyDetail(req), callback);
    }

    public static void modifyEstateStatus(ReqModifyEstateStatus req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().updateEstateStatus(req), callback);
    }

    public static void addFavorite(ReqFavorite req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().addFavorite(req), callback);
    }

    public static void cancelFavorite(ReqFavorite req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().cancelFavorite(req), callback);
    }

    /** The estate's follow-up records. */
    public static void execute(ReqFollowUpRecord req, HttpCallback<ResFollowUpRecord> callback) {
        HttpManager.getInstance().request(null, service().getFollowUpRecords(req), callback);
    }

    public static void getOperationLogs(ReqOperationLog req, HttpCallback<ResOperationLog> callback) {
        HttpManager.getInstance().request(null, service().getOperationLog(req), callback);
    }

    public static void getCollections(ReqCollection req, HttpCallback<ResCollection> callback) {
        HttpManager.getInstance().request(null, service().getCollectionList(req), callback);
    }

    public static void cancelCollection(ReqCancelCollection req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().cancelCollection(req), callback);
    }

    public static void getDealThingList(ReqDealThingMsg req, String tag, HttpCallback<DealThingList> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().listDealThingReminders(req), callback);
    }

    public static void deleteDealThing(ReqDeleteDealMsg req, String tag, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().deleteReminder(req), callback);
    }
}
