/*
 * Declares the help center and information endpoints for Retrofit. Each is a POST whose body type
 * and Bean-wrapped result are fixed by its signature and returned as an RxJava Observable of a
 * Retrofit Response, so nothing is sent until subscription. The paths split into broker/help for
 * questions and broker/information for information items.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqBBSPush;
import com.quanotor.partner.common_lib.ReqInformationDetail;
import com.quanotor.partner.common_lib.ReqInformationList;
import com.quanotor.partner.common_lib.ReqQuestionDetail;
import com.quanotor.partner.common_lib.ReqQuestionList;
import com.quanotor.partner.common_lib.ResInformationBean;
import com.quanotor.partner.common_lib.ResInformationDetail;
import com.quanotor.partner.common_lib.ResInformationModules;
import com.quanotor.partner.common_lib.ResQuestionDetail;
import com.quanotor.partner.common_lib.ResQuestionList;
import com.quanotor.partner.common_lib.ResQuestionsCategory;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The help center's and the information Q&A's endpoints (BrokerApi has none of them).
 */
public interface HelpService {
    /**
     * Categories and modules both take a plain Data body; categories come back as a bare
     * ArrayList.
     */
    @POST("broker/help/questionTypes")
    Observable<Response<Bean<ArrayList<ResQuestionsCategory>>>> getCategories(@Body Data body);

    @POST("broker/help/questionList")
    Observable<Response<Bean<ResQuestionList>>> getQuestionList(@Body ReqQuestionList body);

    @POST("broker/help/questionDetail")
    Observable<Response<Bean<ResQuestionDetail>>> getQuestionDetail(@Body ReqQuestionDetail body);

    @POST("broker/information/modules")
    Observable<Response<Bean<ResInformationModules>>> getModules(@Body Data body);

    /**
     * getInformationList and searchInformation share ReqInformationList and ResInformationBean;
     * only the path differs.
     */
    @POST("broker/information/list")
    Observable<Response<Bean<ResInformationBean>>> getInformationList(@Body ReqInformationList body);

    @POST("broker/information/search")
    Observable<Response<Bean<ResInformationBean>>> searchInformation(@Body ReqInformationList body);

    @POST("broker/information/detail")
    Observable<Response<Bean<ResInformationDetail>>> getInformationDetail(@Body ReqInformationDetail body);

    /**
     * deleteInformation reuses ReqInformationDetail, the request type of getInformationDetail, and
     * returns only Data.
     */
    @POST("broker/information/delete")
    Observable<Response<Bean<Data>>> deleteInformation(@Body ReqInformationDetail body);

    /**
     * push takes a ReqBBSPush and returns only a Data payload.
     */
    @POST("broker/information/push")
    Observable<Response<Bean<Data>>> push(@Body ReqBBSPush body);
}
