package com.quanotor.partner.http.request;

import com.quanotor.partner.common_lib.CustomerDetail;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqAddFollowUp;
import com.quanotor.partner.common_lib.ReqAgencyHouseList;
import com.quanotor.partner.common_lib.ReqCollaborativeIndustryProject;
import com.quanotor.partner.common_lib.ReqCustomerDemand;
import com.quanotor.partner.common_lib.ReqCustomerDemandDetail;
import com.quanotor.partner.common_lib.ReqCustomerDetail;
import com.quanotor.partner.common_lib.ReqNewCustomerList;
import com.quanotor.partner.common_lib.ReqRecommendCustomerList;
import com.quanotor.partner.common_lib.ReqRecommendCustomerNew;
import com.quanotor.partner.common_lib.ReqRequirementList;
import com.quanotor.partner.common_lib.ReqSearchCustomer;
import com.quanotor.partner.common_lib.ResAgencyAreaList;
import com.quanotor.partner.common_lib.ResAgencyHouseList;
import com.quanotor.partner.common_lib.ResCollaborativeIndustryProject;
import com.quanotor.partner.common_lib.ResCustomerDemandDetail;
import com.quanotor.partner.common_lib.ResDirectorList;
import com.quanotor.partner.common_lib.ResFollowUpConfig;
import com.quanotor.partner.common_lib.ResNewCustomerList;
import com.quanotor.partner.common_lib.ResRecommendCustomerForAgency;
import com.quanotor.partner.common_lib.ResRecommendCustomerList;
import com.quanotor.partner.common_lib.ResRequirementListBean;
import com.quanotor.partner.common_lib.ResSearchCustomer;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;
import com.quanotor.partner.http.api.CustomerService;

import java.util.ArrayList;

/**
 * Requests of the business customer screens, on the customer endpoints of http.api's CustomerService.
 */
public class CustomerApi {

    private static CustomerService service() {
        return HttpManager.getInstance().create(CustomerService.class);
    }

    public static void getCustomerList(String tag, ReqNewCustomerList req, HttpCallback<ResNewCustomerList> callback) {
        HttpManager.getInstance().request(tag, service().getCustomerList(req), callback);
    }

    public static void searchCustomer(ReqSearchCustomer req, HttpCallback<ResSearchCustomer> callback) {
        HttpManager.getInstance().request(null, service().searchCustomer(req), callback);
    }

    public static void getCustomerDetail(ReqCustomerDetail req, HttpCallback<CustomerDetail> callback) {
        HttpManager.getInstance().request(null, service().getCustomerDetail(req), callback);
    }

    public static void getDemandDetail(ReqCustomerDemandDetail req, HttpCallback<ResCustomerDemandDetail> callback) {
        HttpManager.getInstance().request(null, service().getDemandDetail(req), callback);
    }

    public static void addDemand(ReqCustomerDemand req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().addDemand(req), callback);
    }

    public static void updateDemand(ReqCustomerDemand req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().updateDemand(req), callback);
    }

    public static void getRequirementList(ReqRequirementList req, HttpCallback<ArrayList<ResRequirementListBean>> callback) {
        HttpManager.getInstance().request(null, service().getRequirementList(req), callback);
    }

    public static void getFollowUpConfig(HttpCallback<ResFollowUpConfig> callback) {
        HttpManager.getInstance().request(null, HttpManager.getInstance().create(RequestService.class).getFollowUpConfig(new Data()), callback);
    }

    public static void addFollowUp(ReqAddFollowUp req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().addFollowUp(req), callback);
    }

    public static void getDirectorList(HttpCallback<ResDirectorList> callback) {
        HttpManager.getInstance().request(null, service().getDirectorList(new Data()), callback);
    }

    public static void recommendCustomer(ReqRecommendCustomerNew req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().submitNormal(req), callback);
    }

    public static void recommendCustomerToAgency(ReqRecommendCustomerNew req, HttpCallback<ResRecommendCustomerForAgency> callback) {
        HttpManager.getInstance().request(null, service().submitAgency(req), callback);
    }

    public static void recommendCustomerToCollaborativeProject(ReqRecommendCustomerNew req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().submitProxy(req), callback);
    }

    public static void getCollaborativeIndustryProjects(ReqCollaborativeIndustryProject req, HttpCallback<ResCollaborativeIndustryProject> callback) {
        HttpManager.getInstance().request(null, service().getCollaborativeIndustryProjects(req), callback);
    }

    public static void getAgencyHouseList(ReqAgencyHouseList req, HttpCallback<ResAgencyHouseList> callback) {
        HttpManager.getInstance().request(null, service().requestAgencyHouseList(req), callback);
    }

    public static void getAgencyAreaList(HttpCallback<ArrayList<ResAgencyAreaList>> callback) {
        HttpManager.getInstance().request(null, service().requestAgencyAreaList(new Data()), callback);
    }

    public static void requestRecommendCustomerList(ReqRecommendCustomerList req, HttpCallback<ResRecommendCustomerList> callback) {
        HttpManager.getInstance().request(null, service().getRecommendCustomerList(req), callback);
    }
}
