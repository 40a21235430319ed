/*
 * Wraps the information Q&A endpoints of HelpService as static calls. Each builds an Observable
 * from a proxy made by HttpManager.create and passes it with the caller's tag and HttpCallback to
 * HttpManager.request. Listing and module listing share one endpoint through an alias, while
 * search has its own. Nothing is returned, so results arrive only in the callback.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqBBSPush;
import com.quanotor.partner.common_lib.ReqInformationDetail;
import com.quanotor.partner.common_lib.ReqInformationList;
import com.quanotor.partner.common_lib.ResInformationBean;
import com.quanotor.partner.common_lib.ResInformationDetail;
import com.quanotor.partner.common_lib.ResInformationModules;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Requests of the information Q&A: its modules, the article lists, one article, and publishing,
 * editing and deleting one's own articles.
 */
public class InformationApi {

    /**
     * A HelpService proxy is requested on every call rather than kept in a field.
     */
    private static HelpService service() {
        return HttpManager.getInstance().create(HelpService.class);
    }

    public static void getModules(String tag, HttpCallback<ResInformationModules> callback) {
        // The modules need no parameters, so a fresh empty Data is sent, since Retrofit requires a
        // non-null @Body.
        HttpManager.getInstance().request(tag, service().getModules(new Data()), callback);
    }

    public static void getInformationList(String tag, ReqInformationList req, HttpCallback<ResInformationBean> callback) {
        HttpManager.getInstance().request(tag, service().getInformationList(req), callback);
    }

    public static void getModuleInformationList(String tag, ReqInformationList req, HttpCallback<ResInformationBean> callback) {
        // Alias: module lists use the same endpoint as getInformationList, so any module filter
        // travels in the request bean.
        getInformationList(tag, req, callback);
    }

    /**
     * Search takes the same ReqInformationList bean as listing but posts to its own endpoint.
     */
    public static void searchInformation(String tag, ReqInformationList req, HttpCallback<ResInformationBean> callback) {
        HttpManager.getInstance().request(tag, service().searchInformation(req), callback);
    }

    public static void getInformationDetail(String tag, ReqInformationDetail req, HttpCallback<ResInformationDetail> callback) {
        HttpManager.getInstance().request(tag, service().getInformationDetail(req), callback);
    }

    /**
     * Deleting reuses ReqInformationDetail, the bean that names one article for
     * getInformationDetail.
     */
    public static void deleteInformation(String tag, ReqInformationDetail req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().deleteInformation(req), callback);
    }

    /** Publishes (draught 0) or saves as a draft (1); with an id it replaces that article. */
    public static void push(String tag, ReqBBSPush req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().push(req), callback);
    }
}
