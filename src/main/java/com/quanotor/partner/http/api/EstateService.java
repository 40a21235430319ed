/*
 * Declares the estate endpoints for Retrofit. Each method binds one POST path to a request body
 * type and a Bean-wrapped result, returned as an RxJava Observable of a Retrofit Response, so
 * nothing is sent until subscription and the HTTP status stays readable. EstateApi wraps fourteen
 * of these calls through HttpManager. Most paths sit under broker/estate; the building search and
 * its parameters sit under broker/officeBuilding.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CommonUserListBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqAddEstateSideBean;
import com.quanotor.partner.common_lib.ReqCancelCollection;
import com.quanotor.partner.common_lib.ReqCollection;
import com.quanotor.partner.common_lib.ReqEstateList;
import com.quanotor.partner.common_lib.ReqFactoryImages;
import com.quanotor.partner.common_lib.ReqFavorite;
import com.quanotor.partner.common_lib.ReqFollowHouseList;
import com.quanotor.partner.common_lib.ReqFollowUpRecord;
import com.quanotor.partner.common_lib.ReqHotCities;
import com.quanotor.partner.common_lib.ReqHouseTrace;
import com.quanotor.partner.common_lib.ReqKnowOfficeList;
import com.quanotor.partner.common_lib.ReqKnowUserList;
import com.quanotor.partner.common_lib.ReqModifyEstateStatus;
import com.quanotor.partner.common_lib.ReqOcrSave;
import com.quanotor.partner.common_lib.ReqOperationLog;
import com.quanotor.partner.common_lib.ReqOwnerInfo;
import com.quanotor.partner.common_lib.ReqPropertyDetail;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ReqRemoveEstateSide;
import com.quanotor.partner.common_lib.ReqSaveBatch;
import com.quanotor.partner.common_lib.ReqSaveDelegationInfo;
import com.quanotor.partner.common_lib.ReqSelectBuilding;
import com.quanotor.partner.common_lib.ReqSelectBuildingParams;
import com.quanotor.partner.common_lib.ReqSimpleSearchEstate;
import com.quanotor.partner.common_lib.ReqTransitEstateSide;
import com.quanotor.partner.common_lib.ResCollection;
import com.quanotor.partner.common_lib.ResEstateList;
import com.quanotor.partner.common_lib.ResFactoryImages;
import com.quanotor.partner.common_lib.ResFollowHouseList;
import com.quanotor.partner.common_lib.ResFollowUpRecord;
import com.quanotor.partner.common_lib.ResHotCities;
import com.quanotor.partner.common_lib.ResKnowOfficeList;
import com.quanotor.partner.common_lib.ResLandType;
import com.quanotor.partner.common_lib.ResOperationLog;
import com.quanotor.partner.common_lib.ResOwnerInfo;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.common_lib.ResPropertySave;
import com.quanotor.partner.common_lib.ResSelectBuilding;
import com.quanotor.partner.common_lib.ResSelectBuildingParams;
import com.quanotor.partner.common_lib.ResSellUpdateStatus;
import com.quanotor.partner.common_lib.ResSimpleSearchEstate;
import com.quanotor.partner.common_lib.ResThisBranchBrokerListBean;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The server's endpoints of the estate (listing) pages.
 */
public interface EstateService {
    /**
     * Wrapped by EstateApi.getEstateList; the HttpCallback<ResEstateList> there must match the
     * Bean type here.
     */
    @POST("broker/estate/list")
    Observable<Response<Bean<ResEstateList>>> getEstateList(@Body ReqEstateList bean);

    @POST("broker/estate/hotCities")
    Observable<Response<Bean<ResHotCities>>> getHotCities(@Body ReqHotCities bean);

    /**
     * Returns a bare ArrayList payload, as do getBelongsUserList, getKnowUserList,
     * getThisBranchBrokerList, getLandTypes and getSelectBuildingParams.
     */
    @POST("broker/estate/simpleSearch")
    Observable<Response<Bean<ArrayList<ResSimpleSearchEstate>>>> simpleSearchEstate(@Body ReqSimpleSearchEstate bean);

    @POST("broker/estate/followHouseList")
    Observable<Response<Bean<ResFollowHouseList>>> getFollowHouseList(@Body ReqFollowHouseList bean);

    @POST("broker/estate/collectionList")
    Observable<Response<Bean<ResCollection>>> getCollectionList(@Body ReqCollection bean);

    /**
     * addFavorite and cancelFavorite share ReqFavorite and differ only in path.
     */
    @POST("broker/estate/addFavorite")
    Observable<Response<Bean<Data>>> addFavorite(@Body ReqFavorite bean);

    @POST("broker/estate/cancelFavorite")
    Observable<Response<Bean<Data>>> cancelFavorite(@Body ReqFavorite bean);

    /**
     * Uses the same path as cancelFavorite but sends a ReqCancelCollection body, so the server
     * receives whatever fields that type serializes to.
     */
    @POST("broker/estate/cancelFavorite")
    Observable<Response<Bean<Data>>> cancelCollection(@Body ReqCancelCollection bean);

    @POST("broker/estate/detail")
    Observable<Response<Bean<ResPropertyDetail>>> getPropertyDetail(@Body ReqPropertyDetail bean);

    /**
     * Owner info comes from ownerInfo, with a request type of its own, apart from the detail call.
     */
    @POST("broker/estate/ownerInfo")
    Observable<Response<Bean<ResOwnerInfo>>> getOwnerInfo(@Body ReqOwnerInfo bean);

    /**
     * Follow-up records are read from followList, while followHouseList returns a different type,
     * ResFollowHouseList.
     */
    @POST("broker/estate/followList")
    Observable<Response<Bean<ResFollowUpRecord>>> getFollowUpRecords(@Body ReqFollowUpRecord bean);

    @POST("broker/estate/operationLog")
    Observable<Response<Bean<ResOperationLog>>> getOperationLog(@Body ReqOperationLog bean);

    @POST("broker/estate/addTrace")
    Observable<Response<Bean<Data>>> addHouseTrace(@Body ReqHouseTrace bean);

    /**
     * updateEstateStatus and updateSellStatus share ReqModifyEstateStatus; only updateSellStatus
     * returns a typed body.
     */
    @POST("broker/estate/updateStatus")
    Observable<Response<Bean<Data>>> updateEstateStatus(@Body ReqModifyEstateStatus bean);

    @POST("broker/estate/updateSellStatus")
    Observable<Response<Bean<ResSellUpdateStatus>>> updateSellStatus(@Body ReqModifyEstateStatus bean);

    @POST("broker/estate/saveDelegation")
    Observable<Response<Bean<Data>>> saveDelegationInfo(@Body ReqSaveDelegationInfo bean);

    /**
     * getBelongsUserList and getKnowUserList both return CommonUserListBean lists. The belongs
     * list takes a plain Data body and the know list takes a ReqKnowUserList.
     */
    @POST("broker/estate/belongsUsers")
    Observable<Response<Bean<ArrayList<CommonUserListBean>>>> getBelongsUserList(@Body Data bean);

    @POST("broker/estate/knowUsers")
    Observable<Response<Bean<ArrayList<CommonUserListBean>>>> getKnowUserList(@Body ReqKnowUserList bean);

    @POST("broker/estate/knowOffices")
    Observable<Response<Bean<ResKnowOfficeList>>> getKnowOfficeList(@Body ReqKnowOfficeList bean);

    @POST("broker/estate/branchBrokers")
    Observable<Response<Bean<ArrayList<ResThisBranchBrokerListBean>>>> getThisBranchBrokerList(@Body Data bean);

    /**
     * Adding, removing and transiting a side each take their own request type and return only
     * Data.
     */
    @POST("broker/estate/addSide")
    Observable<Response<Bean<Data>>> addEstateSide(@Body ReqAddEstateSideBean bean);

    @POST("broker/estate/removeSide")
    Observable<Response<Bean<Data>>> removeEstateSide(@Body ReqRemoveEstateSide bean);

    @POST("broker/estate/transitSide")
    Observable<Response<Bean<Data>>> transitEstateSide(@Body ReqTransitEstateSide bean);

    @POST("broker/estate/landTypes")
    Observable<Response<Bean<ArrayList<ResLandType>>>> getLandTypes(@Body Data bean);

    /**
     * searchBuildings returns a single ResSelectBuilding, while getSelectBuildingParams returns a
     * list of parameter beans.
     */
    @POST("broker/officeBuilding/search")
    Observable<Response<Bean<ResSelectBuilding>>> searchBuildings(@Body ReqSelectBuilding bean);

    @POST("broker/officeBuilding/params")
    Observable<Response<Bean<ArrayList<ResSelectBuildingParams>>>> getSelectBuildingParams(@Body ReqSelectBuildingParams bean);

    /**
     * saveProperty is the only save here with a typed result, ResPropertySave; saveDelegationInfo,
     * saveBatch and saveOcrResult return Data.
     */
    @POST("broker/estate/save")
    Observable<Response<Bean<ResPropertySave>>> saveProperty(@Body ReqPropertySave bean);

    /**
     * Reading and saving images use different paths, images and saveImages, and different request
     * types.
     */
    @POST("broker/estate/images")
    Observable<Response<Bean<ResFactoryImages>>> getFactoryImages(@Body ReqFactoryImages bean);

    @POST("broker/estate/saveImages")
    Observable<Response<Bean<Data>>> saveBatch(@Body ReqSaveBatch bean);

    /**
     * Wrapped by EstateApi.saveOcrResult.
     */
    @POST("broker/estate/saveOcr")
    Observable<Response<Bean<Data>>> saveOcrResult(@Body ReqOcrSave bean);
}
