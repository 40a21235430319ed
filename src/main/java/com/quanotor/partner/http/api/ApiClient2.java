package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqPage;
import com.quanotor.partner.common_lib.ResMessageNotice;
import com.quanotor.partner.common_lib.ReqNotifyDetails;
import com.quanotor.partner.common_lib.ResNotifyDetails;
import com.quanotor.partner.common_lib.TodoMessage;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

import java.util.ArrayList;

/**
 * Requests of the message pages: todo items and notices.
 */
public class ApiClient2 {

    public static void getTodoMessages(HttpCallback<ArrayList<TodoMessage>> callback) {
        HttpManager.getInstance().request(null, HttpManager.getInstance().getApiService().getTodoMessages(new Data()), callback);
    }

    /**
     * A page of the notices (message type 2).
     */
    public static void getNoticeList(ReqPage req, HttpCallback<ResMessageNotice> callback) {
        HttpManager.getInstance().request(null, ApiManager.getClient().listNotices(req), callback);
    }

    /**
     * A page of the good news (message type 1).
     */
    public static void getMessageNoticeList(ReqPage req, HttpCallback<ResMessageNotice> callback) {
        HttpManager.getInstance().request(null, ApiManager.getClient().listNotices(req), callback);
    }

    /** A notice's attachments. */
    public static void getNotifyDetails(ReqNotifyDetails req, HttpCallback<ResNotifyDetails> callback) {
        // Unlike the list calls above, this one takes its own request type and answers with a
        // ResNotifyDetails.
        HttpManager.getInstance().request(null, ApiManager.getClient().getNotifyDetails(req), callback);
    }
}
