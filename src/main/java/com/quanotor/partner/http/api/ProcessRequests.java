/*
 * Starts approval requests as static calls that return nothing. Each method gets a ProcessService
 * proxy, builds the Observable for the caller's request object and passes it with the callback to
 * HttpManager.request, always with null as the first argument. Replies come back only through the
 * callback, and no Subscription is returned, so these methods give the caller nothing to cancel
 * with.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.ReqExamineApproveBean;
import com.quanotor.partner.common_lib.ReqMyProcess;
import com.quanotor.partner.common_lib.ReqSearchExamineApproveBean;
import com.quanotor.partner.common_lib.ReqTaskDetail;
import com.quanotor.partner.common_lib.ReqTaskSave;
import com.quanotor.partner.common_lib.ResExamineApproveList;
import com.quanotor.partner.common_lib.ResMyProcess;
import com.quanotor.partner.common_lib.ResTaskDetail;
import com.quanotor.partner.common_lib.ResTaskSave;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Requests of the approval screens: the approvals for the user, the user's own processes and the
 * launch form.
 */
public class ProcessRequests {

    /**
     * Asked for on every call instead of being kept in a field, so each request uses whatever
     * HttpManager.create hands back at that moment.
     */
    private static ProcessService service() {
        return HttpManager.getInstance().create(ProcessService.class);
    }

    /**
     * The callback's type argument must match the endpoint's Bean payload, here
     * ResExamineApproveList.
     */
    public static void getExamineApproveList(ReqExamineApproveBean req, HttpCallback<ResExamineApproveList> callback) {
        HttpManager.getInstance().request(null, service().getExamineApproveList(req), callback);
    }

    /**
     * Shares its reply type with the approval list, so search results can go through the same
     * handling as the full list.
     */
    public static void searchExamineApprove(ReqSearchExamineApproveBean req, HttpCallback<ResExamineApproveList> callback) {
        HttpManager.getInstance().request(null, service().searchExamineApprove(req), callback);
    }

    /**
     * The wrapper's name differs from the endpoint method it calls, queryMyProcess.
     */
    public static void requestMyProcess(ReqMyProcess req, HttpCallback<ResMyProcess> callback) {
        HttpManager.getInstance().request(null, service().queryMyProcess(req), callback);
    }

    public static void getTaskDetail(ReqTaskDetail req, HttpCallback<ResTaskDetail> callback) {
        HttpManager.getInstance().request(null, service().getTaskDetail(req), callback);
    }

    /**
     * Submits the launch form; the reply type is ResTaskSave, not a bare Data.
     */
    public static void saveTask(ReqTaskSave req, HttpCallback<ResTaskSave> callback) {
        HttpManager.getInstance().request(null, service().saveTask(req), callback);
    }
}
