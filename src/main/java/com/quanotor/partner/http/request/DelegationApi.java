package com.quanotor.partner.http.request;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqHouseTrace;
import com.quanotor.partner.common_lib.ReqOwnerInfo;
import com.quanotor.partner.common_lib.ReqUserList;
import com.quanotor.partner.common_lib.ResOwnerInfo;
import com.quanotor.partner.common_lib.ResPorpertyAgencyList;
import com.quanotor.partner.common_lib.ResPorpertyBranchList;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;
import com.quanotor.partner.http.api.EstateService;

/**
 * Requests of the G2 estate owner and delegation screens.
 */
public class DelegationApi {

    private static EstateService service() {
        return HttpManager.getInstance().create(EstateService.class);
    }

    public static void addHouseTrace(ReqHouseTrace req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().addHouseTrace(req), callback);
    }

    public static void getOwnerInfo(ReqOwnerInfo req, HttpCallback<ResOwnerInfo> callback) {
        HttpManager.getInstance().request(null, service().getOwnerInfo(req), callback);
    }

    public static void getBranchUserList(ReqUserList req, HttpCallback<ResPorpertyBranchList> callback) {
        HttpManager.getInstance().request(null, HttpManager.getInstance().create(RequestService.class).getBranchUserList(req), callback);
    }

    public static void getAgencyUserList(ReqUserList req, HttpCallback<ResPorpertyAgencyList> callback) {
        HttpManager.getInstance().request(null, HttpManager.getInstance().create(RequestService.class).getAgencyUserList(req), callback);
    }
}
