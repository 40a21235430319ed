/*
 * Wraps the net-store endpoints as static calls that return nothing, so results reach the caller
 * only through its HttpCallback. Each method builds an Observable, either from a NetStoreService
 * proxy made by service() or from the older client returned by ApiManager.getClient(). It then
 * hands that Observable, a tag and the callback to HttpManager.request. Methods without a tag
 * argument pass null as the tag. Several methods are aliases that forward to another method, so
 * two names reach one endpoint and a change to the target changes both.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqAutoRefresh;
import com.quanotor.partner.common_lib.ReqFactoryInfoBean;
import com.quanotor.partner.common_lib.ReqHistorySituationData;
import com.quanotor.partner.common_lib.ReqHouseAuditBean;
import com.quanotor.partner.common_lib.ReqHouses;
import com.quanotor.partner.common_lib.ReqHousesId;
import com.quanotor.partner.common_lib.ReqLandDetail;
import com.quanotor.partner.common_lib.ReqLandInfoBean;
import com.quanotor.partner.common_lib.ReqLandList;
import com.quanotor.partner.common_lib.ReqMakeECardDetailBean;
import com.quanotor.partner.common_lib.ReqNetStoreCheckTitle;
import com.quanotor.partner.common_lib.ReqOfficeInfoBean;
import com.quanotor.partner.common_lib.ReqRealStatisticsData;
import com.quanotor.partner.common_lib.ReqSaveHbrCard;
import com.quanotor.partner.common_lib.ReqShareQrCode;
import com.quanotor.partner.common_lib.ReqShopVisitBean;
import com.quanotor.partner.common_lib.ReqWareHouseBean;
import com.quanotor.partner.common_lib.ReqWareHouseListBean;
import com.quanotor.partner.common_lib.ResAuditAndLeaveMessageBean;
import com.quanotor.partner.common_lib.ResFactoryInfoBean;
import com.quanotor.partner.common_lib.ResHistorySituationData;
import com.quanotor.partner.common_lib.ResHouseAuditBean;
import com.quanotor.partner.common_lib.ResLandInfoBean;
import com.quanotor.partner.common_lib.ResMakeECardDetailBean;
import com.quanotor.partner.common_lib.ResOfficeInfoBean;
import com.quanotor.partner.common_lib.ResRealStatisticsData;
import com.quanotor.partner.common_lib.ResSellingPoint;
import com.quanotor.partner.common_lib.ResShareQrCode;
import com.quanotor.partner.common_lib.ResShopVisitBean;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.common_lib.ResWareHouseInfo;
import com.quanotor.partner.common_lib.ResultFactory;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Requests of the net store: listings by audit state, details, refresh and promotion, publishing,
 * visit figures and the e-card.
 */
public class HouseApi {

    /**
     * Asks HttpManager for a NetStoreService implementation on every call; nothing is held in this
     * class, so any reuse of the proxy is up to HttpManager.create.
     */
    private static NetStoreService service() {
        return HttpManager.getInstance().create(NetStoreService.class);
    }

    /**
     * The caller's tag is passed to HttpManager unchanged, unlike the audit and detail calls
     * below, which pass null.
     */
    public static void getShopVisit(String tag, ReqShopVisitBean req, HttpCallback<ResShopVisitBean> callback) {
        HttpManager.getInstance().request(tag, service().getShopVisit(req), callback);
    }

    public static void getAuditAndLeaveMessage(String tag, HttpCallback<ResAuditAndLeaveMessageBean> callback) {
        HttpManager.getInstance().request(tag, service().getAuditAndLeaveMessage(new Data()), callback);
    }

    /**
     * The audit calls pair up per kind: the Audit form posts to an auditingList path and the
     * AuditList form to an auditFailedList path, for factories (broker/house), offices and land
     * alike.
     */
    public static void getFactoryAudit(ReqHouseAuditBean req, HttpCallback<ResHouseAuditBean> callback) {
        HttpManager.getInstance().request(null, service().getFactoryAudit(req), callback);
    }

    /**
     * Despite the name mirroring getFactoryAudit, this one reads broker/house/auditFailedList, the
     * rejected listings.
     */
    public static void getFactoryAuditList(ReqHouseAuditBean req, HttpCallback<ResHouseAuditBean> callback) {
        HttpManager.getInstance().request(null, service().getFactoryAuditList(req), callback);
    }

    public static void getOfficeAudit(ReqHouseAuditBean req, HttpCallback<ResHouseAuditBean> callback) {
        HttpManager.getInstance().request(null, service().getOfficeAudit(req), callback);
    }

    /**
     * Office counterpart of getFactoryAuditList, posting to broker/officeBuilding/auditFailedList.
     */
    public static void getOfficeAuditList(ReqHouseAuditBean req, HttpCallback<ResHouseAuditBean> callback) {
        HttpManager.getInstance().request(null, service().getOfficeAuditList(req), callback);
    }

    public static void getLandAudit(ReqHouseAuditBean req, HttpCallback<ResHouseAuditBean> callback) {
        HttpManager.getInstance().request(null, service().getLandAudit(req), callback);
    }

    /**
     * Land counterpart of the failed-audit lists, posting to broker/land/auditFailedList.
     */
    public static void getLandAuditList(ReqHouseAuditBean req, HttpCallback<ResHouseAuditBean> callback) {
        HttpManager.getInstance().request(null, service().getLandAuditList(req), callback);
    }

    /** The warehouses of one audit state (the request's auditStatus). */
    public static void getWareHouseList(ReqWareHouseListBean req, HttpCallback<ResultFactory> callback) {
        HttpManager.getInstance().request(null, service().getWareHouseList(req), callback);
    }

    /**
     * Alias of getWareHouseList: the warehouse audit view reuses broker/storeHouse/list, and the
     * request's auditStatus selects the state.
     */
    public static void getWareHouseAudit(ReqWareHouseListBean req, HttpCallback<ResultFactory> callback) {
        getWareHouseList(req, callback);
    }

    /**
     * Factory, office and land lists go through the older client from ApiManager.getClient(), not
     * NetStoreService, so their paths and beans are defined there.
     */
    public static void getFactoryList(String tag, ReqHouses req, HttpCallback<ResultFactory> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().listHouses(req), callback);
    }

    public static void getOfficeList(String tag, ReqHouses req, HttpCallback<ResultFactory> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().listOfficeBuildings(req), callback);
    }

    /**
     * Land takes ReqLandList rather than ReqHouses, so callers build a different request bean for
     * land.
     */
    public static void getLandList(String tag, ReqLandList req, HttpCallback<ResultFactory> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().listLands(req), callback);
    }

    /**
     * The house detail is the factory detail: both this method and getFactoryDetail post to
     * broker/house/houseDetail.
     */
    public static void getHouseDetail(ReqHousesId req, HttpCallback<ResFactoryInfoBean> callback) {
        HttpManager.getInstance().request(null, service().getFactoryDetail(req), callback);
    }

    public static void getFactoryDetail(ReqHousesId req, HttpCallback<ResFactoryInfoBean> callback) {
        getHouseDetail(req, callback);
    }

    public static void getOfficeDetail(ReqHousesId req, HttpCallback<ResOfficeInfoBean> callback) {
        HttpManager.getInstance().request(null, service().getOfficeDetail(req), callback);
    }

    /**
     * Land detail takes ReqLandDetail, not the ReqHousesId used by the other detail calls.
     */
    public static void getLandDetail(ReqLandDetail req, HttpCallback<ResLandInfoBean> callback) {
        HttpManager.getInstance().request(null, service().getLandDetail(req), callback);
    }

    public static void getWareHouseDetail(ReqHousesId req, HttpCallback<ResWareHouseInfo> callback) {
        HttpManager.getInstance().request(null, service().getWareHouseDetail(req), callback);
    }

    /** A plain refresh: the listing's refresh time becomes now. */
    public static void refreshHouse(String tag, ReqHousesId req, HttpCallback<ResultHouseDetail> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().refreshHouse(req), callback);
    }

    /**
     * Alias: it sends the same request to the same endpoint as refreshHouse.
     */
    public static void refreshToTop(String tag, ReqHousesId req, HttpCallback<ResultHouseDetail> callback) {
        refreshHouse(tag, req, callback);
    }

    /**
     * Smart refresh uses NetStoreService's broker/house/smartRefresh, while the plain refresh
     * above uses the older client.
     */
    public static void smartRefresh(String tag, ReqHousesId req, HttpCallback<ResultHouseDetail> callback) {
        HttpManager.getInstance().request(tag, service().smartRefresh(req), callback);
    }

    /**
     * Forwards to smartRefresh, so any option has to be set on the request bean already.
     */
    public static void applyHouseOption(String tag, ReqHousesId req, HttpCallback<ResultHouseDetail> callback) {
        smartRefresh(tag, req, callback);
    }

    /** Top, premium or recommend (the request's type) for a while. */
    public static void promoteHouse(String tag, ReqHousesId req, HttpCallback<ResultHouseDetail> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().moreOperation(req), callback);
    }

    /**
     * Forwards to promoteHouse, that is the older client's moreOperation endpoint, not to
     * refreshHouse.
     */
    public static void refreshWithOption(String tag, ReqHousesId req, HttpCallback<ResultHouseDetail> callback) {
        promoteHouse(tag, req, callback);
    }

    /**
     * Auto refresh has its own ReqAutoRefresh bean and answers only a Data payload.
     */
    public static void autoRefresh(String tag, ReqAutoRefresh req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().autoRefreshHouse(req), callback);
    }

    /**
     * Goes through the older client and answers a Data payload, with no updated listing in it.
     */
    public static void deleteHouse(String tag, ReqHousesId req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().deleteHouse(req), callback);
    }

    /**
     * Untagged like the other one-shot lookups; NetStoreApi.getShareQrCode forwards here.
     */
    public static void getShareQrCode(ReqShareQrCode req, HttpCallback<ResShareQrCode> callback) {
        HttpManager.getInstance().request(null, service().getShareQrCode(req), callback);
    }

    /**
     * The user's areas come from the older client, again with an empty Data body.
     */
    public static void getUserAreas(HttpCallback<ResUserArea> callback) {
        HttpManager.getInstance().request(null, ApiManager.getClient().getUserArea(new Data()), callback);
    }

    /**
     * Selling points go through NetStoreService with an empty Data body.
     */
    public static void getSellingPoints(HttpCallback<ResSellingPoint> callback) {
        HttpManager.getInstance().request(null, service().getSellingPoints(new Data()), callback);
    }

    /**
     * Answers only a Data payload, so the caller reads the result from the Bean envelope itself.
     */
    public static void checkTitle(ReqNetStoreCheckTitle req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().checkTitle(req), callback);
    }

    /**
     * publishFactory and editFactory share ReqFactoryInfoBean and differ only in endpoint,
     * saveHouse versus updateHouse.
     */
    public static void publishFactory(String tag, ReqFactoryInfoBean req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().publishFactory(req), callback);
    }

    public static void editFactory(String tag, ReqFactoryInfoBean req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().editFactory(req), callback);
    }

    /**
     * Office publishing is untagged, while factory and land publishing accept a tag.
     */
    public static void publishOffice(ReqOfficeInfoBean req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().publishOffice(req), callback);
    }

    public static void publishLand(String tag, ReqLandInfoBean req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().publishLand(req), callback);
    }

    /**
     * Warehouses follow the same save and update split as factories, under broker/storeHouse.
     */
    public static void publishWareHouse(ReqWareHouseBean req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().publishWareHouse(req), callback);
    }

    public static void editWareHouse(ReqWareHouseBean req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().editWareHouse(req), callback);
    }

    /**
     * E-card detail and save both use broker/card paths; the save call takes ReqSaveHbrCard.
     */
    public static void getECardDetail(String tag, ReqMakeECardDetailBean req, HttpCallback<ResMakeECardDetailBean> callback) {
        HttpManager.getInstance().request(tag, service().getECardDetail(req), callback);
    }

    public static void saveECard(String tag, ReqSaveHbrCard req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().saveECard(req), callback);
    }

    /**
     * The real-time and history figures are untagged requests to broker/house/realStatistics and
     * broker/house/historySituation.
     */
    public static void getRealStatistics(ReqRealStatisticsData req, HttpCallback<ResRealStatisticsData> callback) {
        HttpManager.getInstance().request(null, service().getRealStatistics(req), callback);
    }

    public static void getHistorySituation(ReqHistorySituationData req, HttpCallback<ResHistorySituationData> callback) {
        HttpManager.getInstance().request(null, service().getHistorySituation(req), callback);
    }
}
