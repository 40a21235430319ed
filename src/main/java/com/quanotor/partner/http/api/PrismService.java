/*
 * Declares the prism statistics endpoints as a Retrofit interface. Each method posts one request
 * object as the body and returns an RxJava 1 Observable of the raw Retrofit Response, with the
 * payload wrapped in Bean. Nothing is sent until a caller subscribes. The caller also picks the
 * threads and reads Bean's success flag and message, because nothing here does.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqEmployeeList;
import com.quanotor.partner.common_lib.ReqPersonActionListBean;
import com.quanotor.partner.common_lib.ReqPrismCollectList;
import com.quanotor.partner.common_lib.ReqPrismDataBean;
import com.quanotor.partner.common_lib.ReqSelectDepartmentBean;
import com.quanotor.partner.common_lib.ReqSelectEmpoyee;
import com.quanotor.partner.common_lib.ReqStatisticsList;
import com.quanotor.partner.common_lib.ResEmployeeListBean;
import com.quanotor.partner.common_lib.ResPersonActionListBean;
import com.quanotor.partner.common_lib.ResPrismDataBean;
import com.quanotor.partner.common_lib.ResStatisticsList;
import com.quanotor.partner.common_lib.SelectDepartmentBean;
import com.quanotor.partner.common_lib.SelectEmployeeBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The server's endpoints of the prism (performance statistics) screens.
 */
public interface PrismService {
    /**
     * Posts the prism overview query and answers with ResPrismDataBean wrapped in Bean.
     */
    @POST("broker/prism/data")
    Observable<Response<Bean<ResPrismDataBean>>> getPrismData(@Body ReqPrismDataBean bean);

    @POST("broker/prism/statisticsList")
    Observable<Response<Bean<ResStatisticsList>>> getStatisticsList(@Body ReqStatisticsList bean);

    /**
     * The payload is a bare ArrayList of employee rows rather than a wrapper object.
     */
    @POST("broker/prism/employeeList")
    Observable<Response<Bean<ArrayList<ResEmployeeListBean>>>> getEmployeeList(@Body ReqEmployeeList bean);

    /**
     * Answers with the same ResStatisticsList type as statisticsList, so code that reads one reply
     * can read the other.
     */
    @POST("broker/prism/collectList")
    Observable<Response<Bean<ResStatisticsList>>> getPrismCollectList(@Body ReqPrismCollectList bean);

    /** Body: id (a statistics row) and cancel (true to remove it from the user's collection). */
    @POST("broker/prism/collect")
    Observable<Response<Bean<Data>>> collect(@Body Map<String, Object> body);

    @POST("broker/prism/personActionList")
    Observable<Response<Bean<ResPersonActionListBean>>> getPersonActionList(@Body ReqPersonActionListBean bean);

    /**
     * Department choices for the prism filters; the employee choices below have their own request
     * and reply types.
     */
    @POST("broker/prism/selectDepartment")
    Observable<Response<Bean<SelectDepartmentBean>>> getSelectDepartment(@Body ReqSelectDepartmentBean bean);

    @POST("broker/prism/selectEmployee")
    Observable<Response<Bean<SelectEmployeeBean>>> getSelectEmployee(@Body ReqSelectEmpoyee bean);
}
