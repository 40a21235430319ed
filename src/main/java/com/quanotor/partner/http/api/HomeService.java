/*
 * Declares the contacts endpoints as Retrofit POST methods, each resolved against the client's
 * base URL. Each method sends its argument as the JSON body through @Body. Each returns an RxJava
 * Observable of the whole HTTP Response around a Bean envelope, so callers can read both the HTTP
 * status and the payload.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.BrokerContactsBean;
import com.quanotor.partner.common_lib.BrokerContactsSearchBean;
import com.quanotor.partner.common_lib.BrokerContactsSearchReq;
import com.quanotor.partner.common_lib.CompanyContactsBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqAddressList;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The contacts endpoints of the home part (the address book, the organisation view, follows and
 * search) that the older BrokerApi does not declare.
 */
public interface HomeService {
    /**
     * Answers a Data payload, not a contact bean, so a list showing the follow state has to be
     * fetched again to see the change.
     */
    @POST("broker/contacts/changeFollow")
    Observable<Response<Bean<Data>>> changeFollow(@Body ReqAddressList bean);

    /**
     * Unlike the other list calls, this takes a bare Data body rather than a ReqAddressList.
     */
    @POST("broker/contacts/addressList")
    Observable<Response<Bean<ArrayList<BrokerContactsBean>>>> getAddressList(@Body Data bean);

    @POST("broker/contacts/followList")
    Observable<Response<Bean<ArrayList<BrokerContactsBean>>>> getFollowList(@Body ReqAddressList bean);

    @POST("broker/contacts/companyContacts")
    Observable<Response<Bean<CompanyContactsBean>>> getCompanyContacts(@Body ReqAddressList bean);

    @POST("broker/contacts/brokerContacts")
    Observable<Response<Bean<ArrayList<BrokerContactsBean>>>> getBrokerContacts(@Body ReqAddressList bean);

    /**
     * Search has its own request and result beans instead of the list shapes above.
     */
    @POST("broker/contacts/searchContacts")
    Observable<Response<Bean<BrokerContactsSearchBean>>> searchBrokerContacts(@Body BrokerContactsSearchReq bean);
}
