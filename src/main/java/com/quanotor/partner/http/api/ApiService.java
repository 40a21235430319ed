/*
 * Retrofit interface in which each method describes one POST endpoint, with the request object
 * sent as the body. Every method returns an RxJava Observable of the full retrofit Response
 * wrapping a Bean, so callers see both the HTTP response and the server's envelope.
 * HttpManager.getApiService() supplies the implementation that ApiRequest, ApiClient2 and
 * CheckEverydayRequestHelper call.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.HomeItemBean;
import com.quanotor.partner.common_lib.ReqAdvertisement;
import com.quanotor.partner.common_lib.ReqClickAd;
import com.quanotor.partner.common_lib.ReqLoginBindThird;
import com.quanotor.partner.common_lib.ReqLoginData;
import com.quanotor.partner.common_lib.ReqRelieveThirdAccount;
import com.quanotor.partner.common_lib.ReqRemoveDevice;
import com.quanotor.partner.common_lib.ReqUpdateDownload;
import com.quanotor.partner.common_lib.ReqUpdatePassword;
import com.quanotor.partner.common_lib.ResAdvertisement;
import com.quanotor.partner.common_lib.ResDevice;
import com.quanotor.partner.common_lib.ResPerformance;
import com.quanotor.partner.common_lib.ResThirdAccountList;
import com.quanotor.partner.common_lib.TodoMessage;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The server's endpoints that the http.api request helpers use and the older BrokerApi does not declare.
 */
public interface ApiService {
    /**
     * The paths are relative, so Retrofit resolves them against the base URL of the instance that
     * created this proxy.
     */
    @POST("broker/user/thirdLogin")
    Observable<Response<Bean<com.quanotor.partner.common_lib.ResultLogin>>> thirdLogin(@Body ReqLoginData bean);

    @POST("broker/user/bindThird")
    Observable<Response<Bean<com.quanotor.partner.common_lib.ResultLogin>>> loginBindThird(@Body ReqLoginBindThird bean);

    @POST("broker/user/updatePassword")
    Observable<Response<Bean<Data>>> updatePassword(@Body ReqUpdatePassword bean);

    @POST("broker/user/thirdAccountList")
    Observable<Response<Bean<ResThirdAccountList>>> getThirdAccountList(@Body Data bean);

    @POST("broker/user/relieveThirdAccount")
    Observable<Response<Bean<Data>>> relieveThirdAccount(@Body ReqRelieveThirdAccount bean);

    /**
     * The data is a bare list, so a caller's callback is typed ArrayList<ResDevice> rather than a
     * wrapper object.
     */
    @POST("broker/user/deviceList")
    Observable<Response<Bean<ArrayList<ResDevice>>>> getDeviceList(@Body Data bean);

    @POST("broker/user/removeDevice")
    Observable<Response<Bean<Data>>> removeDevice(@Body ReqRemoveDevice bean);

    /**
     * ApiRequest.getAdvertisement subscribes to this Observable directly instead of going through
     * HttpManager.request.
     */
    @POST("broker/ad/getAdvertisement")
    Observable<Response<Bean<ResAdvertisement>>> getAdvertisement(@Body ReqAdvertisement bean);

    @POST("broker/ad/click")
    Observable<Response<Bean<Data>>> clickAd(@Body ReqClickAd bean);

    @POST("broker/dic/updateDownload")
    Observable<Response<Bean<Data>>> reportDownload(@Body ReqUpdateDownload bean);

    /**
     * appConfig and sysConfig both answer with flat string-to-string maps.
     */
    @POST("broker/dic/appConfig")
    Observable<Response<Bean<HashMap<String, String>>>> getAppConfig(@Body Data bean);

    @POST("broker/dic/sysConfig")
    Observable<Response<Bean<HashMap<String, String>>>> getSysConfig(@Body Data bean);

    @POST("broker/mainPage/performance")
    Observable<Response<Bean<ResPerformance>>> getPerformance(@Body Data bean);

    @POST("broker/mainPage/home")
    Observable<Response<Bean<HomeItemBean>>> getHomeInfo(@Body Data bean);

    /**
     * ApiClient2.getTodoMessages uses this endpoint.
     */
    @POST("broker/remind/todoList")
    Observable<Response<Bean<ArrayList<TodoMessage>>>> getTodoMessages(@Body Data bean);
}
