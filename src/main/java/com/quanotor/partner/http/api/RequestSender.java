/*
 * Starts the customer-page requests and two fetches whose results this code stores itself. Each
 * public method looks up a Retrofit proxy, either ApiService through getApiService or
 * CustomerService through create. It calls the endpoint with the request object, or with an empty
 * Data when the endpoint takes no input. It then passes the Observable and the callback to
 * HttpManager.request with null as the first argument. request() and getCustomerNeedsOptions use
 * their own callbacks that store the reply on success; every other method leaves the reply to the
 * caller. getCustomerDemandDetail alone chooses its endpoint at runtime.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ResCustomerNeedsOptions;
import com.quanotor.partner.common_lib.CustomerDetail;
import com.quanotor.partner.common_lib.ReqAddFollowUp;
import com.quanotor.partner.common_lib.ReqAgencyHouseList;
import com.quanotor.partner.common_lib.ReqCollaborativeIndustryProject;
import com.quanotor.partner.common_lib.ReqCustomerDemand;
import com.quanotor.partner.common_lib.ReqCustomerDemandDetail;
import com.quanotor.partner.common_lib.ReqCustomerDetail;
import com.quanotor.partner.common_lib.ReqCustomerRecommendList;
import com.quanotor.partner.common_lib.ReqDemandRecommendList;
import com.quanotor.partner.common_lib.ReqDetailForAgency;
import com.quanotor.partner.common_lib.ReqDistributionDetails;
import com.quanotor.partner.common_lib.ReqDynamicMessage;
import com.quanotor.partner.common_lib.ReqHandleDistributions;
import com.quanotor.partner.common_lib.ReqHelpTakeCustomer;
import com.quanotor.partner.common_lib.ReqInvalidCustomer;
import com.quanotor.partner.common_lib.ReqNeedsMatchHouseList;
import com.quanotor.partner.common_lib.ReqReceiveCityAreaTownOffice;
import com.quanotor.partner.common_lib.ReqRecommendCustomerList;
import com.quanotor.partner.common_lib.ReqRecommendCustomerNew;
import com.quanotor.partner.common_lib.ReqRecommendDetail;
import com.quanotor.partner.common_lib.ReqRecommendOperation;
import com.quanotor.partner.common_lib.ReqRecommendOperationCheck;
import com.quanotor.partner.common_lib.ReqRecommendToPhoneType;
import com.quanotor.partner.common_lib.ReqRecommendUserListNew;
import com.quanotor.partner.common_lib.ReqRequirementList;
import com.quanotor.partner.common_lib.ReqSaveCustomer;
import com.quanotor.partner.common_lib.ReqSearchCustomer;
import com.quanotor.partner.common_lib.ReqSelectCustomer;
import com.quanotor.partner.common_lib.ReqTakeLook;
import com.quanotor.partner.common_lib.ReqUpdateCustomerStatus;
import com.quanotor.partner.common_lib.ResAgencyAreaList;
import com.quanotor.partner.common_lib.ResAgencyHouseList;
import com.quanotor.partner.common_lib.ResAllCityByGarden;
import com.quanotor.partner.common_lib.ResCollaborativeIndustryProject;
import com.quanotor.partner.common_lib.ResCustomerDemandDetail;
import com.quanotor.partner.common_lib.ResCustomerDemandDetailGeneral;
import com.quanotor.partner.common_lib.ResDetailForAgency;
import com.quanotor.partner.common_lib.ResDirectorList;
import com.quanotor.partner.common_lib.ResDistributionDetails;
import com.quanotor.partner.common_lib.ResDynamicMessage;
import com.quanotor.partner.common_lib.ResHandleDistributions;
import com.quanotor.partner.common_lib.ResHelpTakeCustomer;
import com.quanotor.partner.common_lib.ResInvalidCustomer;
import com.quanotor.partner.common_lib.ResNeedsMatchHouse;
import com.quanotor.partner.common_lib.ResReceiveCityAreaTownOffice;
import com.quanotor.partner.common_lib.ResRecommendCustomerForAgency;
import com.quanotor.partner.common_lib.ResRecommendCustomerList;
import com.quanotor.partner.common_lib.ResRecommendDetail;
import com.quanotor.partner.common_lib.ResRecommendList;
import com.quanotor.partner.common_lib.ResRecommendOperationCheck;
import com.quanotor.partner.common_lib.ResRecommendUserListNew;
import com.quanotor.partner.common_lib.ResRequirementListBean;
import com.quanotor.partner.common_lib.ResSearchCustomer;
import com.quanotor.partner.common_lib.ResSelectCustomer;
import com.quanotor.partner.common_lib.ResUpdateCustomerStatus;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;
import rx.Observable;

/**
 * Requests of the customer pages, and the app config (the route map that jump infos use).
 */
public class RequestSender {

    /**
     * Returns HttpManager's ApiService; the customer calls go through customers() instead.
     */
    private static ApiService service() {
        return HttpManager.getInstance().getApiService();
    }

    public static void request() {
        // The callback is typed HashMap<String, String> to match getAppConfig's Bean payload, and
        // the body is an empty Data.
        HttpManager.getInstance().request(null, service().getAppConfig(new Data()), new HttpCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(Response<Bean<HashMap<String, String>>> response) {
                // On a false success flag nothing is passed to Arouter, so its route map is not
                // touched by this call.
                if (response.body().isSuccess()) {
                    // The whole data map goes to Arouter as it stands, with no filtering or
                    // merging here.
                    Arouter.getInstance().setRouteMap(response.body().getData());
                }
            }
        });
    }

    /**
     * The options of the customer forms (demand types, sources, follow types ...), kept for the
     * forms to read.
     */
    public static void getCustomerNeedsOptions() {
        // Goes through the CustomerService proxy, not ApiService, and posts an empty Data.
        HttpManager.getInstance().request(null, customers().getCustomerNeedsOptions(new Data()), new HttpCallback<ResCustomerNeedsOptions>() {
            @Override
            public void onSuccess(Response<Bean<ResCustomerNeedsOptions>> response) {
                // A failed reply saves nothing, so whatever options were saved before are not
                // touched by this call.
                if (response.body().isSuccess()) {
                    // The application context comes from AppSession, so the save does not depend
                    // on a screen's lifetime.
                    UserUtils.saveCustomerNeedsOptions(AppSession.getInstance().getContext(), response.body().getData());
                }
            }
        });
    }

    /**
     * Creates the CustomerService proxy on every call; no instance is held between requests.
     */
    private static CustomerService customers() {
        return HttpManager.getInstance().create(CustomerService.class);
    }

    /**
     * Create and update share ReqSaveCustomer and both answer with the stored CustomerDetail; only
     * the endpoint differs.
     */
    public static void saveCustomer(ReqSaveCustomer req, HttpCallback<CustomerDetail> callback) {
        HttpManager.getInstance().request(null, customers().saveCustomer(req), callback);
    }

    public static void updateCustomer(ReqSaveCustomer req, HttpCallback<CustomerDetail> callback) {
        HttpManager.getInstance().request(null, customers().updateCustomer(req), callback);
    }

    public static void getCustomerDetail(ReqCustomerDetail req, HttpCallback<CustomerDetail> callback) {
        HttpManager.getInstance().request(null, customers().getCustomerDetail(req), callback);
    }

    public static void queryInvalidCustomers(ReqInvalidCustomer req, HttpCallback<ResInvalidCustomer> callback) {
        HttpManager.getInstance().request(null, customers().queryInvalidCustomers(req), callback);
    }

    /**
     * Changes a customer's status; the reply has its own type, ResUpdateCustomerStatus, not a bare
     * Data.
     */
    public static void updateCustomerStatus(ReqUpdateCustomerStatus req, HttpCallback<ResUpdateCustomerStatus> callback) {
        HttpManager.getInstance().request(null, customers().updateCustomerStatus(req), callback);
    }

    public static void searchCustomer(ReqSearchCustomer req, HttpCallback<ResSearchCustomer> callback) {
        HttpManager.getInstance().request(null, customers().searchCustomer(req), callback);
    }

    /**
     * Always posts to getDemandDetail, the same endpoint getCustomerDemandDetail picks for
     * callbacks not typed ResCustomerDemandDetailGeneral.
     */
    public static void getDemandDetail(ReqCustomerDemandDetail req, HttpCallback<ResCustomerDemandDetail> callback) {
        HttpManager.getInstance().request(null, customers().getDemandDetail(req), callback);
    }

    public static void addDemand(ReqCustomerDemand req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, customers().addDemand(req), callback);
    }

    public static void updateDemand(ReqCustomerDemand req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, customers().updateDemand(req), callback);
    }

    /**
     * Posts to the same endpoint as addDemand with the same types, so the two methods behave
     * alike.
     */
    public static void addCustomerDemand(ReqCustomerDemand req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, customers().addDemand(req), callback);
    }

    /**
     * Posts to the same endpoint as updateDemand with the same types.
     */
    public static void updateCustomerDemand(ReqCustomerDemand req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, customers().updateDemand(req), callback);
    }

    public static void getNeedsMatchHouseList(ReqNeedsMatchHouseList req, HttpCallback<ResNeedsMatchHouse> callback) {
        HttpManager.getInstance().request(null, customers().getNeedsMatchHouseList(req), callback);
    }

    public static void getDemandRecommendList(ReqDemandRecommendList req, HttpCallback<ResRecommendList> callback) {
        HttpManager.getInstance().request(null, customers().getDemandRecommendList(req), callback);
    }

    public static void getDynamicMessage(ReqDynamicMessage req, HttpCallback<ResDynamicMessage> callback) {
        HttpManager.getInstance().request(null, customers().getDynamicMessage(req), callback);
    }

    /**
     * One of four send overloads. Java picks among them by the request's static type at compile
     * time, and this one takes ReqCustomerRecommendList and hits getCustomerRecommendList.
     */
    public static void send(ReqCustomerRecommendList req, HttpCallback<ResRecommendList> callback) {
        HttpManager.getInstance().request(null, customers().getCustomerRecommendList(req), callback);
    }

    /**
     * The reply is a bare list of requirement rows rather than a wrapper object.
     */
    public static void getRequirementList(ReqRequirementList req, HttpCallback<ArrayList<ResRequirementListBean>> callback) {
        HttpManager.getInstance().request(null, customers().getRequirementList(req), callback);
    }

    /**
     * submitNormal and submitProxy answer with a bare Data, while submitAgency answers with
     * ResRecommendCustomerForAgency; all three take ReqRecommendCustomerNew.
     */
    public static void submitNormal(ReqRecommendCustomerNew req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, customers().submitNormal(req), callback);
    }

    /**
     * The only submit variant whose reply carries a typed payload, ResRecommendCustomerForAgency.
     */
    public static void submitAgency(ReqRecommendCustomerNew req, HttpCallback<ResRecommendCustomerForAgency> callback) {
        HttpManager.getInstance().request(null, customers().submitAgency(req), callback);
    }

    public static void submitProxy(ReqRecommendCustomerNew req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, customers().submitProxy(req), callback);
    }

    public static void getCollaborativeIndustryProjects(ReqCollaborativeIndustryProject req, HttpCallback<ResCollaborativeIndustryProject> callback) {
        HttpManager.getInstance().request(null, customers().getCollaborativeIndustryProjects(req), callback);
    }

    public static void selectCustomer(ReqSelectCustomer req, HttpCallback<ResSelectCustomer> callback) {
        HttpManager.getInstance().request(null, customers().selectCustomer(req), callback);
    }

    public static void requestAgencyHouseList(ReqAgencyHouseList req, HttpCallback<ResAgencyHouseList> callback) {
        HttpManager.getInstance().request(null, customers().requestAgencyHouseList(req), callback);
    }

    public static void getReceiveCityAreaTownOffice(ReqReceiveCityAreaTownOffice req, HttpCallback<ResReceiveCityAreaTownOffice> callback) {
        HttpManager.getInstance().request(null, customers().getReceiveCityAreaTownOffice(req), callback);
    }

    /**
     * Same endpoint and types as RequestHelper.getRecommendUserList.
     */
    public static void getRecommendUserList(ReqRecommendUserListNew req, HttpCallback<ResRecommendUserListNew> callback) {
        HttpManager.getInstance().request(null, customers().getRecommendUserList(req), callback);
    }

    public static void addFollowUp(ReqAddFollowUp req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, customers().addFollowUp(req), callback);
    }

    /**
     * The reply is a bare list of ResHelpTakeCustomer rows.
     */
    public static void getHelpTakeCustomers(ReqHelpTakeCustomer req, HttpCallback<ArrayList<ResHelpTakeCustomer>> callback) {
        HttpManager.getInstance().request(null, customers().getHelpTakeCustomers(req), callback);
    }

    /**
     * The send overload for ReqDistributionDetails, answering with ResDistributionDetails.
     */
    public static void send(ReqDistributionDetails req, HttpCallback<ResDistributionDetails> callback) {
        HttpManager.getInstance().request(null, customers().getDistributionDetails(req), callback);
    }

    /**
     * The send overload for ReqHandleDistributions, answering with ResHandleDistributions.
     */
    public static void send(ReqHandleDistributions req, HttpCallback<ResHandleDistributions> callback) {
        HttpManager.getInstance().request(null, customers().handleDistributions(req), callback);
    }

    /**
     * Same endpoint and types as getRecommendCustomerList below; callers may use either name.
     */
    public static void send(ReqRecommendCustomerList req, HttpCallback<ResRecommendCustomerList> callback) {
        HttpManager.getInstance().request(null, customers().getRecommendCustomerList(req), callback);
    }

    public static void getRecommendCustomerList(ReqRecommendCustomerList req, HttpCallback<ResRecommendCustomerList> callback) {
        HttpManager.getInstance().request(null, customers().getRecommendCustomerList(req), callback);
    }

    public static void getRecommendDetail(ReqRecommendDetail req, HttpCallback<ResRecommendDetail> callback) {
        HttpManager.getInstance().request(null, customers().getRecommendDetail(req), callback);
    }

    public static void getDetailForAgency(ReqDetailForAgency req, HttpCallback<ResDetailForAgency> callback) {
        HttpManager.getInstance().request(null, customers().getDetailForAgency(req), callback);
    }

    public static void takeLook(ReqTakeLook req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, customers().takeLook(req), callback);
    }

    public static void recommendToPhoneType(ReqRecommendToPhoneType req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, customers().recommendToPhoneType(req), callback);
    }

    /**
     * checkRecommendOperation below uses a separate request type and answers with a typed result,
     * while this call answers with only Data.
     */
    public static void recommendOperation(ReqRecommendOperation req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, customers().recommendOperation(req), callback);
    }

    public static void checkRecommendOperation(ReqRecommendOperationCheck req, HttpCallback<ResRecommendOperationCheck> callback) {
        HttpManager.getInstance().request(null, customers().checkRecommendOperation(req), callback);
    }

    /**
     * Director list, city list and agency areas take no input, so each posts an empty Data.
     */
    public static void getDirectorList(HttpCallback<ResDirectorList> callback) {
        HttpManager.getInstance().request(null, customers().getDirectorList(new Data()), callback);
    }

    public static void getAllCityByGarden(HttpCallback<ResAllCityByGarden> callback) {
        HttpManager.getInstance().request(null, customers().getAllCityByGarden(new Data()), callback);
    }

    /**
     * The reply is a bare list of ResAgencyAreaList rows.
     */
    public static void requestAgencyAreaList(HttpCallback<ArrayList<ResAgencyAreaList>> callback) {
        HttpManager.getInstance().request(null, customers().requestAgencyAreaList(new Data()), callback);
    }

    /**
     * The edit pages read a demand as it was entered (ResCustomerDemandDetail), the detail pages
     * as it is shown (ResCustomerDemandDetailGeneral): the reply's type follows the callback's.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Serializable> void getCustomerDemandDetail(ReqCustomerDemandDetail req, HttpCallback<T> callback) {
        // getGenericSuperclass of an anonymous new HttpCallback<ResCustomerDemandDetailGeneral>()
        // {} prints as a parameterized type ending in
        // ...HttpCallback<...ResCustomerDemandDetailGeneral>, which contains the name, so shown is
        // true. With HttpCallback<ResCustomerDemandDetail>, the text ends at
        // ...ResCustomerDemandDetail> and does not match. A callback whose direct superclass is
        // not HttpCallback prints that class instead, so it falls to getDemandDetail.
        boolean shown = String.valueOf(callback.getClass().getGenericSuperclass()).contains(ResCustomerDemandDetailGeneral.class.getName());
        // The raw Observable lets either endpoint's reply go through one call; which reply type
        // reaches the callback depends on the test above.
        Observable call = shown ? customers().getDemandInfo(req) : customers().getDemandDetail(req);
        // Passes the chosen Observable to the same HttpManager.request path as every other method
        // here, with null as the first argument.
        HttpManager.getInstance().request(null, call, callback);
    }
}
