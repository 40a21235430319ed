/*
 * Static helpers that build one ApiService call and run it through HttpManager. Only getHomeInfo
 * takes a tag, so only it can be cancelled with the screen's requests; the other requests can be
 * cancelled only through their callback.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.HomeItemBean;
import com.quanotor.partner.common_lib.ReqClickAd;
import com.quanotor.partner.common_lib.ReqUpdateDownload;
import com.quanotor.partner.common_lib.ResPerformance;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Ads, the update download report and the home page's data.
 */
public class AdApi {

    /**
     * Fetched on each call, so a changed server address is picked up.
     */
    private static ApiService service() {
        return HttpManager.getInstance().getApiService();
    }

    public static void clickAd(ReqClickAd req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().clickAd(req), callback);
    }

    public static void reportAdClick(ReqClickAd req, HttpCallback<Data> callback) {
        clickAd(req, callback);
    }

    /**
     * Tells the server that the user started downloading the given version.
     */
    public static void reportDownload(ReqUpdateDownload req) {
        // The reply and any failure are dropped, because the empty callback keeps the default
        // handlers. It has no context, so no loading dialog is shown.
        HttpManager.getInstance().request(null, service().reportDownload(req), new HttpCallback<Data>() {
        });
    }

    public static void getPerformance(HttpCallback<ResPerformance> callback) {
        HttpManager.getInstance().request(null, service().getPerformance(new Data()), callback);
    }

    public static void getHomeInfo(String tag, HttpCallback<HomeItemBean> callback) {
        HttpManager.getInstance().request(tag, service().getHomeInfo(new Data()), callback);
    }
}
