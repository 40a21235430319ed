package com.quanotor.partner.http.request;

import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.LandResultDetail;
import com.quanotor.partner.common_lib.ReqContacrSearchList;
import com.quanotor.partner.common_lib.ReqLandDetail;
import com.quanotor.partner.common_lib.ReqSaveHouse;
import com.quanotor.partner.common_lib.ReqUserList;
import com.quanotor.partner.common_lib.ResContactAreaSearchList;
import com.quanotor.partner.common_lib.ResFollowUpConfig;
import com.quanotor.partner.common_lib.ResPorpertyAgencyList;
import com.quanotor.partner.common_lib.ResPorpertyBranchList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The server's endpoints that the http.request helpers use and neither BrokerApi nor the http.api services declare.
 */
public interface RequestService {

    @POST("broker/customer/followUpConfig")
    Observable<Response<Bean<ResFollowUpConfig>>> getFollowUpConfig(@Body Data bean);

    @POST("broker/land/detail")
    Observable<Response<Bean<LandResultDetail>>> getLandDetail(@Body ReqLandDetail bean);

    @POST("broker/house/releaseHouse")
    Observable<Response<Bean<Data>>> releaseHouse(@Body ReqSaveHouse bean);

    @POST("broker/estate/branchUserList")
    Observable<Response<Bean<ResPorpertyBranchList>>> getBranchUserList(@Body ReqUserList bean);

    @POST("broker/estate/agencyUserList")
    Observable<Response<Bean<ResPorpertyAgencyList>>> getAgencyUserList(@Body ReqUserList bean);

    @POST("broker/contacts/searchBrokers")
    Observable<Response<Bean<ResContactAreaSearchList>>> searchBrokers(@Body ReqContacrSearchList bean);
}
