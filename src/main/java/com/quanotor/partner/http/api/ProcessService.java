/*
 * Declares the approval endpoints as a Retrofit interface. Each method posts its body and returns
 * an RxJava 1 Observable of the Response, with a Bean-wrapped payload. ProcessRequests wraps the
 * first five. The unread count, copy list, detail and audit endpoints are not wrapped there and
 * are called straight through this interface.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqExamineApproveBean;
import com.quanotor.partner.common_lib.ReqMyCopy;
import com.quanotor.partner.common_lib.ReqMyProcess;
import com.quanotor.partner.common_lib.ReqProcessAudit;
import com.quanotor.partner.common_lib.ReqProcessDetail;
import com.quanotor.partner.common_lib.ReqSearchExamineApproveBean;
import com.quanotor.partner.common_lib.ReqTaskDetail;
import com.quanotor.partner.common_lib.ReqTaskSave;
import com.quanotor.partner.common_lib.ResExamineApproveList;
import com.quanotor.partner.common_lib.ResMyCopy;
import com.quanotor.partner.common_lib.ResMyProcess;
import com.quanotor.partner.common_lib.ResProcessDetail;
import com.quanotor.partner.common_lib.ResTaskDetail;
import com.quanotor.partner.common_lib.ResTaskSave;
import com.quanotor.partner.common_lib.ResUnreadCount;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The server's approval (process) endpoints: lists, detail, audit, launch form and copies.
 */
public interface ProcessService {
    @POST("broker/process/approvalList")
    Observable<Response<Bean<ResExamineApproveList>>> getExamineApproveList(@Body ReqExamineApproveBean bean);

    /**
     * Answers with the same ResExamineApproveList as approvalList; only the request type differs.
     */
    @POST("broker/process/searchApproval")
    Observable<Response<Bean<ResExamineApproveList>>> searchExamineApprove(@Body ReqSearchExamineApproveBean bean);

    @POST("broker/process/myProcess")
    Observable<Response<Bean<ResMyProcess>>> queryMyProcess(@Body ReqMyProcess bean);

    /**
     * The launch form's task detail; saveTask below posts the filled form back.
     */
    @POST("broker/process/taskDetail")
    Observable<Response<Bean<ResTaskDetail>>> getTaskDetail(@Body ReqTaskDetail bean);

    @POST("broker/process/saveTask")
    Observable<Response<Bean<ResTaskSave>>> saveTask(@Body ReqTaskSave bean);

    /**
     * Takes an empty Data body because the query needs no parameters.
     */
    @POST("broker/process/unreadCount")
    Observable<Response<Bean<ResUnreadCount>>> getUnreadCount(@Body Data bean);

    @POST("broker/process/copyList")
    Observable<Response<Bean<ResMyCopy>>> getCopyList(@Body ReqMyCopy bean);

    /**
     * Process detail takes its own ReqProcessDetail, separate from the task detail request.
     */
    @POST("broker/process/detail")
    Observable<Response<Bean<ResProcessDetail>>> getProcessDetail(@Body ReqProcessDetail bean);

    /**
     * The audit answers with only a Data payload, so the caller learns the outcome from Bean's
     * status and message.
     */
    @POST("broker/process/audit")
    Observable<Response<Bean<Data>>> auditProcess(@Body ReqProcessAudit bean);
}
