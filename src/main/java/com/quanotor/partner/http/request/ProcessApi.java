package com.quanotor.partner.http.request;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqMyCopy;
import com.quanotor.partner.common_lib.ReqProcessAudit;
import com.quanotor.partner.common_lib.ReqProcessDetail;
import com.quanotor.partner.common_lib.ResMyCopy;
import com.quanotor.partner.common_lib.ResProcessDetail;
import com.quanotor.partner.common_lib.ResUnreadCount;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;
import com.quanotor.partner.http.api.ProcessService;

/**
 * Requests of the main.process approval screens: the unread counts, the copies, a process's detail and its
 * audit.
 */
public class ProcessApi {

    private static ProcessService service() {
        return HttpManager.getInstance().create(ProcessService.class);
    }

    public static void getUnreadCount(String tag, HttpCallback<ResUnreadCount> callback) {
        HttpManager.getInstance().request(tag, service().getUnreadCount(new Data()), callback);
    }

    public static void getCopyList(String tag, ReqMyCopy req, HttpCallback<ResMyCopy> callback) {
        HttpManager.getInstance().request(tag, service().getCopyList(req), callback);
    }

    public static void getProcessDetail(String tag, ReqProcessDetail req, HttpCallback<ResProcessDetail> callback) {
        HttpManager.getInstance().request(tag, service().getProcessDetail(req), callback);
    }

    public static void auditProcess(String tag, ReqProcessAudit req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().auditProcess(req), callback);
    }
}
