/*
 * Static help center calls on HelpService. Each one runs untagged through HttpManager, so none is
 * cancelled with a screen's tag.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqQuestionDetail;
import com.quanotor.partner.common_lib.ReqQuestionList;
import com.quanotor.partner.common_lib.ResQuestionDetail;
import com.quanotor.partner.common_lib.ResQuestionList;
import com.quanotor.partner.common_lib.ResQuestionsCategory;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

import java.util.ArrayList;

/**
 * Requests of the help center: question categories, a category's questions (or a search by title
 * and content) and one question's body.
 */
public class ApiClient {

    /**
     * HttpManager caches the service per class and builds it again after the server address
     * changes, so calling this each time costs little.
     */
    private static HelpService service() {
        return HttpManager.getInstance().create(HelpService.class);
    }

    public static void getCategories(HttpCallback<ArrayList<ResQuestionsCategory>> callback) {
        // Categories are requested with an empty Data body, and the reply is a list of categories.
        HttpManager.getInstance().request(null, service().getCategories(new Data()), callback);
    }

    public static void getQuestionList(ReqQuestionList req, HttpCallback<ResQuestionList> callback) {
        HttpManager.getInstance().request(null, service().getQuestionList(req), callback);
    }

    public static void getQuestionDetail(ReqQuestionDetail req, HttpCallback<ResQuestionDetail> callback) {
        HttpManager.getInstance().request(null, service().getQuestionDetail(req), callback);
    }
}
