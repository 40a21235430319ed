/*
 * Static wrappers for the circle pages. Each sends one request built by the BrokerApi from
 * ApiManager.getClient() through HttpManager.request, with the caller's tag and callback. Several
 * operations are reached through overloads of request, chosen by the type of the request object,
 * and named methods such as praiseCircle, deleteComment and deleteCircle simply forward to them.
 * addComment has two such aliases.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.CircleSearchBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCirCleClick;
import com.quanotor.partner.common_lib.ReqCircleClickList;
import com.quanotor.partner.common_lib.ReqCircleDetail;
import com.quanotor.partner.common_lib.ReqCircleDetele;
import com.quanotor.partner.common_lib.ReqCircleInstancy;
import com.quanotor.partner.common_lib.ReqCircleLikes;
import com.quanotor.partner.common_lib.ReqCircleList;
import com.quanotor.partner.common_lib.ReqCircleMyPage;
import com.quanotor.partner.common_lib.ReqDeleteById;
import com.quanotor.partner.common_lib.ReqGoodFactoryRelease;
import com.quanotor.partner.common_lib.ResCircleClick;
import com.quanotor.partner.common_lib.ResCircleClickList;
import com.quanotor.partner.common_lib.ResCircleCommentListBean;
import com.quanotor.partner.common_lib.ResCircleDetail;
import com.quanotor.partner.common_lib.ResCircleLikes;
import com.quanotor.partner.common_lib.ResPersonalDetails;
import com.quanotor.partner.common_lib.ResultCircle;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;
import com.quanotor.partner.http.client.BrokerApi;

/**
 * Requests of the circle pages (broker/circle/*): the feed, search, a post's detail, likes,
 * comments, posting and deleting, the personal page and the new-message list.
 */
public class CircleHttpClient {

    /**
     * Fetched on every call, so each request uses whatever client ApiManager holds at that moment.
     */
    private static BrokerApi api() {
        return ApiManager.getClient();
    }

    /**
     * Java picks the overload at compile time from the argument's declared type. A ReqCircleList
     * loads the feed, while ReqCirCleClick, ReqCircleDetele and ReqDeleteById select a like, a
     * comment delete and a post delete.
     */
    public static void request(String tag, ReqCircleList req, HttpCallback<ResultCircle> callback) {
        HttpManager.getInstance().request(tag, api().listCircles(req), callback);
    }

    public static void searchCircle(String tag, CircleSearchBean req, HttpCallback<ResultCircle> callback) {
        // Search answers with the same ResultCircle type as the feed.
        HttpManager.getInstance().request(tag, api().searchCircle(req), callback);
    }

    public static void getCircleDetail(String tag, ReqCircleDetail req, HttpCallback<ResCircleDetail> callback) {
        HttpManager.getInstance().request(tag, api().getCircleDetail(req), callback);
    }

    /** Likes the post. */
    public static void request(String tag, ReqCirCleClick req, HttpCallback<ResCircleClick> callback) {
        // praiseCircle forwards here unchanged.
        HttpManager.getInstance().request(tag, api().likeCircle(req), callback);
    }

    public static void praiseCircle(String tag, ReqCirCleClick req, HttpCallback<ResCircleClick> callback) {
        request(tag, req, callback);
    }

    /**
     * Lists who liked a post, through listCircleLikes.
     */
    public static void getCircleClickList(String tag, ReqCircleClickList req, HttpCallback<ResCircleClickList> callback) {
        HttpManager.getInstance().request(tag, api().listCircleLikes(req), callback);
    }

    /**
     * Adding a comment answers with a ResCircleCommentListBean rather than Data. requestComment
     * and sendComment forward here.
     */
    public static void addComment(String tag, ReqCirCleClick req, HttpCallback<ResCircleCommentListBean> callback) {
        HttpManager.getInstance().request(tag, api().addCircleComment(req), callback);
    }

    public static void requestComment(String tag, ReqCirCleClick req, HttpCallback<ResCircleCommentListBean> callback) {
        addComment(tag, req, callback);
    }

    public static void sendComment(String tag, ReqCirCleClick req, HttpCallback<ResCircleCommentListBean> callback) {
        addComment(tag, req, callback);
    }

    public static void request(String tag, ReqCircleDetele req, HttpCallback<Data> callback) {
        // Removes a comment, selected by the ReqCircleDetele type; deleteComment forwards here.
        HttpManager.getInstance().request(tag, api().deleteComment(req), callback);
    }

    public static void deleteComment(String tag, ReqCircleDetele req, HttpCallback<Data> callback) {
        request(tag, req, callback);
    }

    public static void request(String tag, ReqDeleteById req, HttpCallback<Data> callback) {
        // Removes a whole post through the API's deleteCircle; this class's deleteCircle method
        // forwards here.
        HttpManager.getInstance().request(tag, api().deleteCircle(req), callback);
    }

    public static void deleteCircle(String tag, ReqDeleteById req, HttpCallback<Data> callback) {
        request(tag, req, callback);
    }

    /** Posts a plate (text and pictures). */
    public static void releaseGoodFactory(String tag, ReqGoodFactoryRelease req, HttpCallback<Data> callback) {
        // Plate posts and customer requests use different request types and endpoints, but both
        // answer with Data.
        HttpManager.getInstance().request(tag, api().releaseGoodCircle(req), callback);
    }

    /** Posts a customer request (text only). */
    public static void releaseCircleInstancy(String tag, ReqCircleInstancy req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, api().needReleaseCircle(req), callback);
    }

    public static void getPersonalPage(String tag, ReqCircleMyPage req, HttpCallback<ResPersonalDetails> callback) {
        // The personal page arrives as a ResPersonalDetails.
        HttpManager.getInstance().request(tag, api().getMyCirclePage(req), callback);
    }

    /** The likes and comments others made on my posts. */
    public static void getCircleLikes(String tag, ReqCircleLikes req, HttpCallback<ResCircleLikes> callback) {
        // These messages come from listDynamicMessages, not from the per-post like list in
        // getCircleClickList.
        HttpManager.getInstance().request(tag, api().listDynamicMessages(req), callback);
    }
}
