package com.quanotor.partner.http.request;

import com.quanotor.partner.common_lib.ReqBranchs;
import com.quanotor.partner.common_lib.ReqContacrSearchList;
import com.quanotor.partner.common_lib.ReqContacts;
import com.quanotor.partner.common_lib.ReqMyFollowList;
import com.quanotor.partner.common_lib.ResBranchs;
import com.quanotor.partner.common_lib.ResBrokerList;
import com.quanotor.partner.common_lib.ResContactAreaSearchList;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Requests of the G2 address book: branches, their brokers, the brokers one follows and the search.
 */
public class ContactsOperationApi {

    public static void getBranchList(ReqBranchs req, String tag, HttpCallback<ResBranchs> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().getBranchs(req), callback);
    }

    public static void getBrokerList(ReqContacts req, String tag, HttpCallback<ResBrokerList> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().listContacts(req), callback);
    }

    public static void getMyFollowList(String tag, ReqMyFollowList req, HttpCallback<ResBrokerList> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().listMyFollows(req), callback);
    }

    public static void searchBrokers(String tag, ReqContacrSearchList req, HttpCallback<ResContactAreaSearchList> callback) {
        HttpManager.getInstance().request(tag, HttpManager.getInstance().create(RequestService.class).searchBrokers(req), callback);
    }
}
