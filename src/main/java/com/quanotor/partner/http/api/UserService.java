/*
 * Declares the account endpoints as a Retrofit interface. Each method posts one body and returns
 * an RxJava 1 Observable of the Response with a Bean-wrapped payload, which the caller must
 * subscribe to and schedule. Endpoints that need no input take an empty Data. Single items and
 * bare ArrayLists are used as payloads, so callers read them directly from Bean's data.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.AgencyRankingBean;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.BrokerStarHistoryBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqMyDocumentNotificationDetail;
import com.quanotor.partner.common_lib.ReqMyDocumentary;
import com.quanotor.partner.common_lib.ReqQRCode;
import com.quanotor.partner.common_lib.ReqRecommendOffice;
import com.quanotor.partner.common_lib.ReqSwitchAccountBean;
import com.quanotor.partner.common_lib.ResDocumentaryType;
import com.quanotor.partner.common_lib.ResMyDocumentNotificationDetail;
import com.quanotor.partner.common_lib.ResMyDocumentaryList;
import com.quanotor.partner.common_lib.ResQRCode;
import com.quanotor.partner.common_lib.ResSwitchAccountBean;
import com.quanotor.partner.common_lib.ResultLogin;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The user's account endpoints that BrokerApi and ApiService do not declare: star level, legal documents,
 * the QR card and the switchable accounts.
 */
public interface UserService {
    /**
     * The star info takes an empty Data and answers with an AgencyRankingBean.
     */
    @POST("broker/user/starInfo")
    Observable<Response<Bean<AgencyRankingBean>>> getAgencyRanking(@Body Data bean);

    /**
     * The star history takes a ReqRecommendOffice as its body and answers with
     * BrokerStarHistoryBean.
     */
    @POST("broker/user/starHistory")
    Observable<Response<Bean<BrokerStarHistoryBean>>> getStarHistory(@Body ReqRecommendOffice bean);

    @POST("broker/legalFile/list")
    Observable<Response<Bean<ResMyDocumentaryList>>> getMyDocumentaryList(@Body ReqMyDocumentary bean);

    /**
     * Document types need no input; the payload is a bare list of ResDocumentaryType.
     */
    @POST("broker/legalFile/types")
    Observable<Response<Bean<ArrayList<ResDocumentaryType>>>> getDocumentaryTypes(@Body Data bean);

    /**
     * The payload is a bare list of detail rows rather than one object.
     */
    @POST("broker/legalFile/freeDetail")
    Observable<Response<Bean<ArrayList<ResMyDocumentNotificationDetail>>>> getDocumentNotificationDetail(@Body ReqMyDocumentNotificationDetail bean);

    @POST("broker/user/qrCode")
    Observable<Response<Bean<ResQRCode>>> getQRCode(@Body ReqQRCode bean);

    /**
     * Lists the accounts on offer for switching; the body is an empty Data.
     */
    @POST("broker/user/switchList")
    Observable<Response<Bean<ResSwitchAccountBean>>> getSwitchAccountInfo(@Body Data bean);

    /**
     * Answers with a ResultLogin payload instead of a bare status.
     */
    @POST("broker/user/switchAccount")
    Observable<Response<Bean<ResultLogin>>> switchAccount(@Body ReqSwitchAccountBean bean);
}
