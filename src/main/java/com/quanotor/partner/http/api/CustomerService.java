/*
 * Declares the broker's customer endpoints for Retrofit. Each method maps one POST path, relative
 * to the client's base URL, to a request body type and a Bean-wrapped result. Every method returns
 * an RxJava Observable of a Retrofit Response, so no request is made until something subscribes,
 * and the HTTP status stays readable instead of a non-2xx reply becoming an error. CustomerApi
 * obtains nine of these calls through HttpManager.create and hands them to HttpManager.request.
 * Several request types are shared by endpoints that differ only in path and result type.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CustomerDetail;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.OfficesByAreaInfoBean;
import com.quanotor.partner.common_lib.QuickChoiceAreaBean;
import com.quanotor.partner.common_lib.RecommendReceiverAreaBean;
import com.quanotor.partner.common_lib.RecommendReceiverPageBean;
import com.quanotor.partner.common_lib.ReqAddFollowUp;
import com.quanotor.partner.common_lib.ReqAgencyHouseList;
import com.quanotor.partner.common_lib.ReqCollaborativeIndustryProject;
import com.quanotor.partner.common_lib.ReqCustomerDemand;
import com.quanotor.partner.common_lib.ReqCustomerDemandDetail;
import com.quanotor.partner.common_lib.ReqCustomerDetail;
import com.quanotor.partner.common_lib.ReqCustomerRecommendList;
import com.quanotor.partner.common_lib.ReqDemandRecommendList;
import com.quanotor.partner.common_lib.ReqDetailDiscBean;
import com.quanotor.partner.common_lib.ReqDetailForAgency;
import com.quanotor.partner.common_lib.ReqDiscToCustomer;
import com.quanotor.partner.common_lib.ReqDistributionDetails;
import com.quanotor.partner.common_lib.ReqDynamicMessage;
import com.quanotor.partner.common_lib.ReqHandleDistributions;
import com.quanotor.partner.common_lib.ReqHelpTakeCustomer;
import com.quanotor.partner.common_lib.ReqIntentCollect;
import com.quanotor.partner.common_lib.ReqInvalidCustomer;
import com.quanotor.partner.common_lib.ReqNeedsMatchHouseList;
import com.quanotor.partner.common_lib.ReqNewCustomerList;
import com.quanotor.partner.common_lib.ReqReceiveCityAreaTownOffice;
import com.quanotor.partner.common_lib.ReqReceiverArea;
import com.quanotor.partner.common_lib.ReqRecommendCustomerList;
import com.quanotor.partner.common_lib.ReqRecommendCustomerNew;
import com.quanotor.partner.common_lib.ReqRecommendDetail;
import com.quanotor.partner.common_lib.ReqRecommendOffice;
import com.quanotor.partner.common_lib.ReqRecommendOperation;
import com.quanotor.partner.common_lib.ReqRecommendOperationCheck;
import com.quanotor.partner.common_lib.ReqRecommendToPhoneType;
import com.quanotor.partner.common_lib.ReqRecommendUserListNew;
import com.quanotor.partner.common_lib.ReqRequirementList;
import com.quanotor.partner.common_lib.ReqSaveCustomer;
import com.quanotor.partner.common_lib.ReqSearchCustomer;
import com.quanotor.partner.common_lib.ReqSelectCustomer;
import com.quanotor.partner.common_lib.ReqTakeLook;
import com.quanotor.partner.common_lib.ReqUpdateAttachment;
import com.quanotor.partner.common_lib.ReqUpdateCustomerStatus;
import com.quanotor.partner.common_lib.ReqVerifyFile;
import com.quanotor.partner.common_lib.ResAgencyAreaList;
import com.quanotor.partner.common_lib.ResAgencyHouseList;
import com.quanotor.partner.common_lib.ResAllCityByGarden;
import com.quanotor.partner.common_lib.ResCollaborativeIndustryProject;
import com.quanotor.partner.common_lib.ResCustomerNeedsOptions;
import com.quanotor.partner.common_lib.ResCustomerDemandDetail;
import com.quanotor.partner.common_lib.ResCustomerDemandDetailGeneral;
import com.quanotor.partner.common_lib.ResDemandCities;
import com.quanotor.partner.common_lib.ResDetailDiscBean;
import com.quanotor.partner.common_lib.ResDetailForAgency;
import com.quanotor.partner.common_lib.ResDirectorList;
import com.quanotor.partner.common_lib.ResDiscToCustomerBean;
import com.quanotor.partner.common_lib.ResDistributionDetails;
import com.quanotor.partner.common_lib.ResDynamicMessage;
import com.quanotor.partner.common_lib.ResHandleDistributions;
import com.quanotor.partner.common_lib.ResHelpTakeCustomer;
import com.quanotor.partner.common_lib.ResInvalidCustomer;
import com.quanotor.partner.common_lib.ResNeedsMatchHouse;
import com.quanotor.partner.common_lib.ResNewCustomerList;
import com.quanotor.partner.common_lib.ResReceiveCityAreaTownOffice;
import com.quanotor.partner.common_lib.ResRecommendCustomerForAgency;
import com.quanotor.partner.common_lib.ResRecommendCustomerList;
import com.quanotor.partner.common_lib.ResRecommendDetail;
import com.quanotor.partner.common_lib.ResRecommendList;
import com.quanotor.partner.common_lib.ResRecommendOperationCheck;
import com.quanotor.partner.common_lib.ResRecommendUserListNew;
import com.quanotor.partner.common_lib.ResRequirementListBean;
import com.quanotor.partner.common_lib.ResSearchCustomer;
import com.quanotor.partner.common_lib.ResSelectCustomer;
import com.quanotor.partner.common_lib.ResStarTeaching;
import com.quanotor.partner.common_lib.ResUpdateCustomerStatus;
import com.quanotor.partner.common_lib.ResVerifyFile;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import com.quanotor.partner.common_lib.ReqValidateCustomerRelationBean;
import com.quanotor.partner.common_lib.ResSellCustomerRelationBean;
import rx.Observable;

/**
 * The server's customer endpoints that the older BrokerApi does not declare with the types the
 * customer pages use.
 */
public interface CustomerService {
    /**
     * Data is the body of endpoints that take no specific request type: this one, getDirectorList,
     * getAllCityByGarden, requestAgencyAreaList, getDemandCities and getStarTeaching.
     */
    @POST("broker/customer/needsOptions")
    Observable<Response<Bean<ResCustomerNeedsOptions>>> getCustomerNeedsOptions(@Body Data bean);

    /**
     * Wrapped by CustomerApi.getCustomerList; the Bean type here must stay in step with that
     * method's HttpCallback type.
     */
    @POST("broker/customer/pageList")
    Observable<Response<Bean<ResNewCustomerList>>> getCustomerList(@Body ReqNewCustomerList bean);

    /**
     * Customer search has its own request and result pair, separate from the paged list at
     * pageList.
     */
    @POST("broker/customer/search")
    Observable<Response<Bean<ResSearchCustomer>>> searchCustomer(@Body ReqSearchCustomer bean);

    /**
     * saveCustomer and updateCustomer post the same ReqSaveCustomer to add and to edit. Both
     * return a CustomerDetail, the same type that getCustomerDetail returns.
     */
    @POST("broker/customer/add")
    Observable<Response<Bean<CustomerDetail>>> saveCustomer(@Body ReqSaveCustomer bean);

    @POST("broker/customer/edit")
    Observable<Response<Bean<CustomerDetail>>> updateCustomer(@Body ReqSaveCustomer bean);

    @POST("broker/customer/detail")
    Observable<Response<Bean<CustomerDetail>>> getCustomerDetail(@Body ReqCustomerDetail bean);

    /**
     * Invalid customers come from their own endpoint, with a request and result pair of their own.
     */
    @POST("broker/customer/invalidList")
    Observable<Response<Bean<ResInvalidCustomer>>> queryInvalidCustomers(@Body ReqInvalidCustomer bean);

    @POST("broker/customer/updateStatus")
    Observable<Response<Bean<ResUpdateCustomerStatus>>> updateCustomerStatus(@Body ReqUpdateCustomerStatus bean);

    /**
     * getDemandDetail and getDemandInfo take the same ReqCustomerDemandDetail but return different
     * types, so the path alone decides the shape of the reply.
     */
    @POST("broker/customer/demandDetail")
    Observable<Response<Bean<ResCustomerDemandDetail>>> getDemandDetail(@Body ReqCustomerDemandDetail bean);

    @POST("broker/customer/demandInfo")
    Observable<Response<Bean<ResCustomerDemandDetailGeneral>>> getDemandInfo(@Body ReqCustomerDemandDetail bean);

    /**
     * addDemand and updateDemand share ReqCustomerDemand and return only a Data payload.
     */
    @POST("broker/customer/addDemand")
    Observable<Response<Bean<Data>>> addDemand(@Body ReqCustomerDemand bean);

    @POST("broker/customer/updateDemand")
    Observable<Response<Bean<Data>>> updateDemand(@Body ReqCustomerDemand bean);

    /**
     * The payload is a bare ArrayList, as it also is for getHelpTakeCustomers,
     * requestAgencyAreaList and getQuickChoiceAreas.
     */
    @POST("broker/customer/demandList")
    Observable<Response<Bean<ArrayList<ResRequirementListBean>>>> getRequirementList(@Body ReqRequirementList bean);

    @POST("broker/customer/matchHouses")
    Observable<Response<Bean<ResNeedsMatchHouse>>> getNeedsMatchHouseList(@Body ReqNeedsMatchHouseList bean);

    /**
     * The demand-based and customer-based recommendation lists take different request types but
     * both parse into ResRecommendList.
     */
    @POST("broker/customer/demandRecommendList")
    Observable<Response<Bean<ResRecommendList>>> getDemandRecommendList(@Body ReqDemandRecommendList bean);

    @POST("broker/customer/customerRecommendList")
    Observable<Response<Bean<ResRecommendList>>> getCustomerRecommendList(@Body ReqCustomerRecommendList bean);

    @POST("broker/customer/dynamicList")
    Observable<Response<Bean<ResDynamicMessage>>> getDynamicMessage(@Body ReqDynamicMessage bean);

    @POST("broker/customer/updateAttachment")
    Observable<Response<Bean<Data>>> updateAttachment(@Body ReqUpdateAttachment bean);

    @POST("broker/customer/addFollow")
    Observable<Response<Bean<Data>>> addFollowUp(@Body ReqAddFollowUp bean);

    @POST("broker/customer/helpTakeList")
    Observable<Response<Bean<ArrayList<ResHelpTakeCustomer>>>> getHelpTakeCustomers(@Body ReqHelpTakeCustomer bean);

    @POST("broker/customer/directorList")
    Observable<Response<Bean<ResDirectorList>>> getDirectorList(@Body Data bean);

    /**
     * The three submit methods post the same ReqRecommendCustomerNew to recommendNormal,
     * recommendAgency and recommendProxy. Only submitAgency gets a typed result back; the other
     * two get a Data payload.
     */
    @POST("broker/customer/recommendNormal")
    Observable<Response<Bean<Data>>> submitNormal(@Body ReqRecommendCustomerNew bean);

    @POST("broker/customer/recommendAgency")
    Observable<Response<Bean<ResRecommendCustomerForAgency>>> submitAgency(@Body ReqRecommendCustomerNew bean);

    @POST("broker/customer/recommendProxy")
    Observable<Response<Bean<Data>>> submitProxy(@Body ReqRecommendCustomerNew bean);

    @POST("broker/customer/selectList")
    Observable<Response<Bean<ResSelectCustomer>>> selectCustomer(@Body ReqSelectCustomer bean);

    @POST("broker/customer/collaborativeProjects")
    Observable<Response<Bean<ResCollaborativeIndustryProject>>> getCollaborativeIndustryProjects(@Body ReqCollaborativeIndustryProject bean);

    @POST("broker/customer/gardenCities")
    Observable<Response<Bean<ResAllCityByGarden>>> getAllCityByGarden(@Body Data bean);

    @POST("broker/customer/agencyHouses")
    Observable<Response<Bean<ResAgencyHouseList>>> requestAgencyHouseList(@Body ReqAgencyHouseList bean);

    @POST("broker/customer/agencyAreas")
    Observable<Response<Bean<ArrayList<ResAgencyAreaList>>>> requestAgencyAreaList(@Body Data bean);

    /**
     * getRecommendReceivers and getRecommendReceiverAreas both take ReqRecommendOffice. They
     * return a RecommendReceiverPageBean and a RecommendReceiverAreaBean respectively.
     */
    @POST("broker/customer/receiverList")
    Observable<Response<Bean<RecommendReceiverPageBean>>> getRecommendReceivers(@Body ReqRecommendOffice bean);

    @POST("broker/customer/receiverAreas")
    Observable<Response<Bean<ArrayList<QuickChoiceAreaBean>>>> getQuickChoiceAreas(@Body ReqReceiverArea bean);

    /**
     * The body is a QuickChoiceAreaBean, the element type of the list that getQuickChoiceAreas
     * returns, so an area taken from that list can be posted here as it is.
     */
    @POST("broker/customer/areaOffices")
    Observable<Response<Bean<OfficesByAreaInfoBean>>> getOfficesByArea(@Body QuickChoiceAreaBean bean);

    @POST("broker/customer/receiverCityAreas")
    Observable<Response<Bean<RecommendReceiverAreaBean>>> getRecommendReceiverAreas(@Body ReqRecommendOffice bean);

    @POST("broker/customer/receiveOffices")
    Observable<Response<Bean<ResReceiveCityAreaTownOffice>>> getReceiveCityAreaTownOffice(@Body ReqReceiveCityAreaTownOffice bean);

    /**
     * getRecommendUserList and getDelegationUserList share their request and result types; only
     * the path differs.
     */
    @POST("broker/customer/recommendUsers")
    Observable<Response<Bean<ResRecommendUserListNew>>> getRecommendUserList(@Body ReqRecommendUserListNew bean);

    @POST("broker/customer/delegationUsers")
    Observable<Response<Bean<ResRecommendUserListNew>>> getDelegationUserList(@Body ReqRecommendUserListNew bean);

    @POST("broker/customer/recommendCustomerList")
    Observable<Response<Bean<ResRecommendCustomerList>>> getRecommendCustomerList(@Body ReqRecommendCustomerList bean);

    @POST("broker/customer/recommendDetail")
    Observable<Response<Bean<ResRecommendDetail>>> getRecommendDetail(@Body ReqRecommendDetail bean);

    @POST("broker/customer/agencyDetail")
    Observable<Response<Bean<ResDetailForAgency>>> getDetailForAgency(@Body ReqDetailForAgency bean);

    /**
     * takeLook and recommendToPhoneType each have their own request type and return only a Data
     * payload.
     */
    @POST("broker/customer/takeLook")
    Observable<Response<Bean<Data>>> takeLook(@Body ReqTakeLook bean);

    @POST("broker/customer/recommendToPhone")
    Observable<Response<Bean<Data>>> recommendToPhoneType(@Body ReqRecommendToPhoneType bean);

    /**
     * recommendOperation and checkRecommendOperation are separate endpoints with their own request
     * types; only the check returns a typed body.
     */
    @POST("broker/customer/recommendOperation")
    Observable<Response<Bean<Data>>> recommendOperation(@Body ReqRecommendOperation bean);

    @POST("broker/customer/checkRecommendOperation")
    Observable<Response<Bean<ResRecommendOperationCheck>>> checkRecommendOperation(@Body ReqRecommendOperationCheck bean);

    /**
     * The distribution detail and the handling call each use their own request and result pair.
     */
    @POST("broker/customer/distributionDetail")
    Observable<Response<Bean<ResDistributionDetails>>> getDistributionDetails(@Body ReqDistributionDetails bean);

    @POST("broker/customer/handleDistribution")
    Observable<Response<Bean<ResHandleDistributions>>> handleDistributions(@Body ReqHandleDistributions bean);

    /**
     * Used by CustomerApi.getDiscToCustomerList; its ReqDiscToCustomer is also the body of
     * getSellCustomerList.
     */
    @POST("broker/customer/discToCustomer")
    Observable<Response<Bean<ResDiscToCustomerBean>>> getDiscToCustomerList(@Body ReqDiscToCustomer bean);

    /**
     * getMatchDiscList and getIntentDiscList share ReqDetailDiscBean and ResDetailDiscBean and
     * differ only in path.
     */
    @POST("broker/customer/matchDiscs")
    Observable<Response<Bean<ResDetailDiscBean>>> getMatchDiscList(@Body ReqDetailDiscBean bean);

    @POST("broker/customer/intentDiscs")
    Observable<Response<Bean<ResDetailDiscBean>>> getIntentDiscList(@Body ReqDetailDiscBean bean);

    /**
     * Wrapped by CustomerApi.collectDisc, whose callback receives the Data payload.
     */
    @POST("broker/customer/collectDisc")
    Observable<Response<Bean<Data>>> collectDisc(@Body ReqIntentCollect bean);

    @POST("broker/customer/demandCities")
    Observable<Response<Bean<ResDemandCities>>> getDemandCities(@Body Data bean);

    /**
     * verifyFile and getStarTeaching sit under broker/image and broker/dic, outside the
     * broker/customer prefix used by every other method here.
     */
    @POST("broker/image/verifyFile")
    Observable<Response<Bean<ResVerifyFile>>> verifyFile(@Body ReqVerifyFile bean);

    @POST("broker/dic/starTeaching")
    Observable<Response<Bean<ResStarTeaching>>> getStarTeaching(@Body Data bean);

    /**
     * Posts ReqDiscToCustomer, the same body as getDiscToCustomerList, to sellRelationList.
     */
    @POST("broker/customer/sellRelationList")
    Observable<Response<Bean<ResSellCustomerRelationBean>>> getSellCustomerList(@Body ReqDiscToCustomer bean);

    /**
     * validateRelation, validateCustomerRelation and allocateCustomer all take
     * ReqValidateCustomerRelationBean and return Data. validateCustomerRelation posts to
     * validateAllocation, not validateRelation, so the Java names and the paths do not match one
     * to one.
     */
    @POST("broker/customer/validateRelation")
    Observable<Response<Bean<Data>>> validateRelation(@Body ReqValidateCustomerRelationBean bean);

    @POST("broker/customer/validateAllocation")
    Observable<Response<Bean<Data>>> validateCustomerRelation(@Body ReqValidateCustomerRelationBean bean);

    /**
     * Reached through CustomerApi.allocateCustomer; its only result is a Data payload.
     */
    @POST("broker/customer/allocate")
    Observable<Response<Bean<Data>>> allocateCustomer(@Body ReqValidateCustomerRelationBean bean);
}
