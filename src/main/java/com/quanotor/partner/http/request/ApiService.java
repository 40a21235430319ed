package com.quanotor.partner.http.request;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.LandResultDetail;
import com.quanotor.partner.common_lib.ReqCircleAndLabelParams;
import com.quanotor.partner.common_lib.ReqHouses;
import com.quanotor.partner.common_lib.ReqHousesId;
import com.quanotor.partner.common_lib.ReqLandDetail;
import com.quanotor.partner.common_lib.ReqLandList;
import com.quanotor.partner.common_lib.ReqSaveHouse;
import com.quanotor.partner.common_lib.ReqSearchNetStore;
import com.quanotor.partner.common_lib.ResHouseCountToDay;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.common_lib.ResultCircleAndLabel;
import com.quanotor.partner.common_lib.ResultFactory;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.common_lib.ResultSearchFactory;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Requests of the older net store screens (search, a listing's page and its operations, publishing), on BrokerApi.
 * The search's house type picks the endpoint: factories (searchNetStore), offices (searchNetStorePage), land.
 */
public class ApiService {

    private static RequestService requests() {
        return HttpManager.getInstance().create(RequestService.class);
    }

    public static void searchNetStore(ReqSearchNetStore req, HttpCallback<ResultSearchFactory> callback) {
        HttpManager.getInstance().request(null, ApiManager.getClient().searchMyHouse(req), callback);
    }

    public static void searchNetStorePage(ReqSearchNetStore req, HttpCallback<ResultSearchFactory> callback) {
        HttpManager.getInstance().request(null, ApiManager.getClient().searchMyOffice(req), callback);
    }

    public static void searchLand(String tag, ReqLandList req, HttpCallback<ResultSearchFactory> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().searchMyLand(req), callback);
    }

    public static void getHouseList(String tag, ReqHouses req, HttpCallback<ResultFactory> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().listOfficeBuildings(req), callback);
    }

    public static void getFactoryDetail(String tag, ReqHousesId req, HttpCallback<ResultHouseDetail> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().getHouseDetail(req), callback);
    }

    public static void getOfficeDetail(String tag, ReqHousesId req, HttpCallback<ResultHouseDetail> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().getOfficeBuildingDetail(req), callback);
    }

    public static void getLandDetail(String tag, ReqLandDetail req, HttpCallback<LandResultDetail> callback) {
        HttpManager.getInstance().request(tag, requests().getLandDetail(req), callback);
    }

    public static void getHouseCountToday(String tag, HttpCallback<ResHouseCountToDay> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().getHouseCountToday(new Data()), callback);
    }

    public static void refreshHouse(String tag, ReqHousesId req, HttpCallback<ResultHouseDetail> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().refreshHouse(req), callback);
    }

    public static void releaseHouse(String tag, ReqHousesId req, HttpCallback<ResultHouseDetail> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().releaseHouse(req), callback);
    }

    /** A paid operation (top, premium, recommend: the request's type). */
    public static void operateHouse(String tag, ReqHousesId req, HttpCallback<ResultHouseDetail> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().moreOperation(req), callback);
    }

    public static void deleteHouse(String tag, ReqHousesId req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().deleteHouse(req), callback);
    }

    /** Saves a listing without publishing it. */
    public static void saveHouse(String tag, ReqSaveHouse req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().saveHouse(req), callback);
    }

    /** Saves a listing and publishes it to the net store. */
    public static void releaseHouse(String tag, ReqSaveHouse req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, requests().releaseHouse(req), callback);
    }

    public static void getUserArea(HttpCallback<ResUserArea> callback) {
        HttpManager.getInstance().request(null, ApiManager.getClient().getUserArea(new Data()), callback);
    }

    public static void getUserAreas(HttpCallback<ResUserArea> callback) {
        getUserArea(callback);
    }

    public static void getCircleAndLabel(ReqCircleAndLabelParams req, HttpCallback<ResultCircleAndLabel> callback) {
        HttpManager.getInstance().request(null, ApiManager.getClient().beforeAddOfficeBuilding(req), callback);
    }
}
