/*
 * Starts the estate-page requests and the system-settings fetch. Each method gets a Retrofit proxy
 * from HttpManager: the shared ApiService, or a CustomerService or EstateService created on the
 * spot. It builds the Observable from the request object, or from an empty Data when the endpoint
 * takes no input. It passes that Observable and a callback to HttpManager.request with null as the
 * first argument. Only request() handles its own reply; every other method leaves the reply to the
 * caller's callback.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.ReqRecommendUserListNew;
import com.quanotor.partner.common_lib.ResRecommendUserListNew;
import com.google.gson.Gson;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.CommonUserListBean;
import com.quanotor.partner.common_lib.ReqFactoryImages;
import com.quanotor.partner.common_lib.ReqFollowHouseList;
import com.quanotor.partner.common_lib.ReqHouseTrace;
import com.quanotor.partner.common_lib.ReqKnowUserList;
import com.quanotor.partner.common_lib.ReqOwnerInfo;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ReqSaveBatch;
import com.quanotor.partner.common_lib.ReqSelectBuilding;
import com.quanotor.partner.common_lib.ReqSelectBuildingParams;
import com.quanotor.partner.common_lib.ResFactoryImages;
import com.quanotor.partner.common_lib.ResFollowHouseList;
import com.quanotor.partner.common_lib.ResLandType;
import com.quanotor.partner.common_lib.ResOwnerInfo;
import com.quanotor.partner.common_lib.ResPropertySave;
import com.quanotor.partner.common_lib.ResSelectBuilding;
import com.quanotor.partner.common_lib.ResSelectBuildingParams;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

/**
 * Requests of the estate pages, and the system settings the server hands the app.
 */
public class RequestHelper {

    /**
     * Returns HttpManager's ApiService instead of creating one; the estate calls below use
     * estateService() instead.
     */
    private static ApiService service() {
        return HttpManager.getInstance().getApiService();
    }

    /**
     * The system settings, kept as JSON under "sys_config".
     */
    public static void request() {
        // The callback is typed HashMap<String, String> to match getSysConfig's Bean payload. The
        // request body is an empty Data.
        HttpManager.getInstance().request(null, service().getSysConfig(new Data()), new HttpCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(Response<Bean<HashMap<String, String>>> response) {
                // A reply whose success flag is false writes nothing, so any settings stored
                // earlier stay in place.
                if (response.body().isSuccess()) {
                    // Gson turns the map into a JSON object of string pairs. For example, a map
                    // holding a=1 is stored as {"a":"1"}, and readers of the key must parse it
                    // back into a map.
                    UserUtils.putString(AppSession.getInstance().getContext(), "sys_config", new Gson().toJson(response.body().getData()));
                }
            }
        });
    }

    /**
     * Posts to the same CustomerService endpoint as RequestSender.getRecommendUserList, with the
     * same request and reply types.
     */
    public static void getRecommendUserList(ReqRecommendUserListNew req, HttpCallback<ResRecommendUserListNew> callback) {
        HttpManager.getInstance().request(null, HttpManager.getInstance().create(CustomerService.class).getRecommendUserList(req), callback);
    }

    /**
     * Uses the same request and reply types as the recommend list but a separate endpoint.
     */
    public static void getDelegationUserList(ReqRecommendUserListNew req, HttpCallback<ResRecommendUserListNew> callback) {
        HttpManager.getInstance().request(null, HttpManager.getInstance().create(CustomerService.class).getDelegationUserList(req), callback);
    }

    /**
     * Builds the EstateService proxy on every call; no instance is kept between requests.
     */
    private static EstateService estateService() {
        return HttpManager.getInstance().create(EstateService.class);
    }

    public static void getOwnerInfo(ReqOwnerInfo bean, HttpCallback<ResOwnerInfo> callback) {
        HttpManager.getInstance().request(null, estateService().getOwnerInfo(bean), callback);
    }

    /**
     * No parameters: an empty Data is posted, and the reply is a bare list of users.
     */
    public static void getBelongsUserList(HttpCallback<ArrayList<CommonUserListBean>> callback) {
        HttpManager.getInstance().request(null, estateService().getBelongsUserList(new Data()), callback);
    }

    public static void getKnowUserList(ReqKnowUserList bean, HttpCallback<ArrayList<CommonUserListBean>> callback) {
        HttpManager.getInstance().request(null, estateService().getKnowUserList(bean), callback);
    }

    public static void getFollowHouseList(ReqFollowHouseList bean, HttpCallback<ResFollowHouseList> callback) {
        HttpManager.getInstance().request(null, estateService().getFollowHouseList(bean), callback);
    }

    /**
     * The wrapper's name differs from the endpoint method, addHouseTrace; the reply carries only a
     * Data payload.
     */
    public static void requestHouseTrace(ReqHouseTrace bean, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, estateService().addHouseTrace(bean), callback);
    }

    /**
     * Land types need no input, so an empty Data goes as the body.
     */
    public static void getLandTypes(HttpCallback<ArrayList<ResLandType>> callback) {
        HttpManager.getInstance().request(null, estateService().getLandTypes(new Data()), callback);
    }

    public static void searchBuildings(ReqSelectBuilding bean, HttpCallback<ResSelectBuilding> callback) {
        HttpManager.getInstance().request(null, estateService().searchBuildings(bean), callback);
    }

    /**
     * The reply is a bare list of parameter rows rather than a wrapper object.
     */
    public static void getSelectBuildingParams(ReqSelectBuildingParams bean, HttpCallback<ArrayList<ResSelectBuildingParams>> callback) {
        HttpManager.getInstance().request(null, estateService().getSelectBuildingParams(bean), callback);
    }

    public static void saveProperty(ReqPropertySave bean, HttpCallback<ResPropertySave> callback) {
        HttpManager.getInstance().request(null, estateService().saveProperty(bean), callback);
    }

    public static void getFactoryImages(ReqFactoryImages bean, HttpCallback<ResFactoryImages> callback) {
        HttpManager.getInstance().request(null, estateService().getFactoryImages(bean), callback);
    }

    /**
     * Saves a batch in one call; the reply carries only a Data payload, so success is read from
     * Bean's flag.
     */
    public static void saveBatch(ReqSaveBatch bean, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, estateService().saveBatch(bean), callback);
    }
}
