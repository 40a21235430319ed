/*
 * Wraps the prism statistics endpoints as static calls on a PrismService proxy obtained from
 * HttpManager. Every call passes a null tag and hands the Observable and the caller's HttpCallback
 * to HttpManager.request. Most calls send a typed request bean, but collect builds its body as a
 * map with two keys. Results reach the caller only through the callback.
 */
package com.quanotor.partner.http.api;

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
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the prism (performance statistics) screens: the figures, their rows, the collection, the
 * people's action counts and the department and employee pickers.
 */
public class HttpRequests {

    /**
     * A proxy is requested from HttpManager on each call; none is kept in this class.
     */
    private static PrismService service() {
        return HttpManager.getInstance().create(PrismService.class);
    }

    public static void getPrismData(ReqPrismDataBean req, HttpCallback<ResPrismDataBean> callback) {
        HttpManager.getInstance().request(null, service().getPrismData(req), callback);
    }

    public static void getStatisticsList(ReqStatisticsList req, HttpCallback<ResStatisticsList> callback) {
        HttpManager.getInstance().request(null, service().getStatisticsList(req), callback);
    }

    /**
     * Unlike the others, the callback is typed on a bare ArrayList of ResEmployeeListBean, so the
     * payload is a list rather than a wrapper bean.
     */
    public static void getEmployeeList(ReqEmployeeList req, HttpCallback<ArrayList<ResEmployeeListBean>> callback) {
        HttpManager.getInstance().request(null, service().getEmployeeList(req), callback);
    }

    /**
     * Collected rows come back in the same ResStatisticsList shape as getStatisticsList.
     */
    public static void getPrismCollectList(ReqPrismCollectList req, HttpCallback<ResStatisticsList> callback) {
        HttpManager.getInstance().request(null, service().getPrismCollectList(req), callback);
    }

    /** Adds the statistics row to the user's collection, or with cancel removes it. */
    public static void collect(String id, boolean cancel, HttpCallback<Data> callback) {
        // The body is a plain map turned into JSON by the body converter, so the key names must
        // match what the server reads, with no bean to check them; for example, id "42" with
        // cancel true gives an object holding "id":"42" and "cancel":true.
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("cancel", cancel);
        HttpManager.getInstance().request(null, service().collect(body), callback);
    }

    public static void getPersonActionList(ReqPersonActionListBean req, HttpCallback<ResPersonActionListBean> callback) {
        HttpManager.getInstance().request(null, service().getPersonActionList(req), callback);
    }

    /**
     * The department picker's result is SelectDepartmentBean rather than a Res-prefixed bean.
     */
    public static void getSelectDepartment(ReqSelectDepartmentBean req, HttpCallback<SelectDepartmentBean> callback) {
        HttpManager.getInstance().request(null, service().getSelectDepartment(req), callback);
    }

    /** The employees to pick from. */
    public static void request(ReqSelectEmpoyee req, HttpCallback<SelectEmployeeBean> callback) {
        // The method name is generic; the endpoint it reaches is PrismService.getSelectEmployee,
        // the counterpart of getSelectDepartment.
        HttpManager.getInstance().request(null, service().getSelectEmployee(req), callback);
    }
}
