package com.quanotor.partner.http.request;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqBBSPush;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;
import com.quanotor.partner.http.api.HelpService;

/**
 * The G2 posting of an information article.
 */
public class BbsApi {

    public static void pushArticle(String tag, ReqBBSPush req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, HttpManager.getInstance().create(HelpService.class).push(req), callback);
    }
}
