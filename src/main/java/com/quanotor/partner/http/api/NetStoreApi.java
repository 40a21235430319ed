/*
 * Forwards every call to the HouseApi method of the same kind and adds no logic, so the keywords
 * travel only inside the request beans. Auditing maps to HouseApi's Audit methods (the
 * auditingList paths), and AuditFailed maps to the AuditList methods (the auditFailedList paths).
 * Plain search maps to the older client's list calls. Changing a HouseApi method changes the
 * matching search too.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.ReqHouseAuditBean;
import com.quanotor.partner.common_lib.ReqHouses;
import com.quanotor.partner.common_lib.ReqLandList;
import com.quanotor.partner.common_lib.ReqShareQrCode;
import com.quanotor.partner.common_lib.ReqWareHouseListBean;
import com.quanotor.partner.common_lib.ResHouseAuditBean;
import com.quanotor.partner.common_lib.ResShareQrCode;
import com.quanotor.partner.common_lib.ResultFactory;
import com.quanotor.partner.http.HttpCallback;

/**
 * The net store's search: the same lists as HouseApi, narrowed by the request's keywords.
 */
public class NetStoreApi {

    /**
     * Listings under audit: HouseApi.getFactoryAudit posts to broker/house/auditingList.
     */
    public static void searchFactoryAuditing(ReqHouseAuditBean req, HttpCallback<ResHouseAuditBean> callback) {
        HouseApi.getFactoryAudit(req, callback);
    }

    public static void searchFactory(String tag, ReqHouses req, HttpCallback<ResultFactory> callback) {
        HouseApi.getFactoryList(tag, req, callback);
    }

    /**
     * Rejected listings go through getFactoryAuditList, which posts to
     * broker/house/auditFailedList.
     */
    public static void searchFactoryAuditFailed(ReqHouseAuditBean req, HttpCallback<ResHouseAuditBean> callback) {
        HouseApi.getFactoryAuditList(req, callback);
    }

    public static void searchOfficeAuditing(ReqHouseAuditBean req, HttpCallback<ResHouseAuditBean> callback) {
        HouseApi.getOfficeAudit(req, callback);
    }

    /**
     * Plain search uses the tagged list call, the same one the office list screen uses.
     */
    public static void searchOffice(String tag, ReqHouses req, HttpCallback<ResultFactory> callback) {
        HouseApi.getOfficeList(tag, req, callback);
    }

    public static void searchOfficeAuditFailed(ReqHouseAuditBean req, HttpCallback<ResHouseAuditBean> callback) {
        HouseApi.getOfficeAuditList(req, callback);
    }

    public static void searchLandAuditing(ReqHouseAuditBean req, HttpCallback<ResHouseAuditBean> callback) {
        HouseApi.getLandAudit(req, callback);
    }

    public static void searchLand(String tag, ReqLandList req, HttpCallback<ResultFactory> callback) {
        HouseApi.getLandList(tag, req, callback);
    }

    public static void searchLandAuditFailed(ReqHouseAuditBean req, HttpCallback<ResHouseAuditBean> callback) {
        HouseApi.getLandAuditList(req, callback);
    }

    /**
     * Warehouse search is untagged and has one endpoint for all states, where the request's
     * auditStatus decides which.
     */
    public static void searchWareHouse(ReqWareHouseListBean req, HttpCallback<ResultFactory> callback) {
        HouseApi.getWareHouseList(req, callback);
    }

    /**
     * Only a pass-through to HouseApi.getShareQrCode; it searches nothing.
     */
    public static void getShareQrCode(ReqShareQrCode req, HttpCallback<ResShareQrCode> callback) {
        HouseApi.getShareQrCode(req, callback);
    }
}
