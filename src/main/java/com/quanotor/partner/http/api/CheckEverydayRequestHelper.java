/*
 * Static wrappers for account, contacts, documentary and recommend-receiver requests, each passing
 * one request to HttpManager.request. The requests come from five sources: the client from
 * ApiManager.getClient(), the ApiService proxy from HttpManager, and UserService, HomeService and
 * CustomerService proxies from HttpManager.create, each fetched anew on every call. The account
 * methods pass on the caller's tag, while most of the others pass null. Only
 * getRecommendReceiverList returns the Subscription that HttpManager.request gives back, so only
 * that call can be unsubscribed by its caller.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.BrokerContactsBean;
import com.quanotor.partner.common_lib.BrokerContactsSearchBean;
import com.quanotor.partner.common_lib.BrokerContactsSearchReq;
import com.quanotor.partner.common_lib.CompanyContactsBean;
import com.quanotor.partner.common_lib.ReqMyDocumentary;
import com.quanotor.partner.common_lib.ResMyDocumentaryList;
import com.quanotor.partner.common_lib.OfficesByAreaInfoBean;
import com.quanotor.partner.common_lib.QuickChoiceAreaBean;
import com.quanotor.partner.common_lib.RecommendReceiverAreaBean;
import com.quanotor.partner.common_lib.RecommendReceiverPageBean;
import com.quanotor.partner.common_lib.ReqReceiverArea;
import com.quanotor.partner.common_lib.ReqRecommendOffice;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqAddressList;
import com.quanotor.partner.common_lib.ReqContactsOperation;
import com.quanotor.partner.common_lib.AgencyRankingBean;
import com.quanotor.partner.common_lib.BrokerStarHistoryBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqMyDocumentNotificationDetail;
import com.quanotor.partner.common_lib.ReqMyDocumentary;
import com.quanotor.partner.common_lib.ReqQRCode;
import com.quanotor.partner.common_lib.ReqRecommendOffice;
import com.quanotor.partner.common_lib.ReqSwitchAccountBean;
import com.quanotor.partner.common_lib.ReqMyDocumentary;
import com.quanotor.partner.common_lib.ReqRelieveThirdAccount;
import com.quanotor.partner.common_lib.ReqRemoveDevice;
import com.quanotor.partner.common_lib.ReqUpdataUserInfo;
import com.quanotor.partner.common_lib.ReqUpdatePassword;
import com.quanotor.partner.common_lib.ResCheckEveryday;
import com.quanotor.partner.common_lib.ResDevice;
import com.quanotor.partner.common_lib.ResDocumentaryType;
import com.quanotor.partner.common_lib.ResMyDocumentNotificationDetail;
import com.quanotor.partner.common_lib.ResMyDocumentaryList;
import com.quanotor.partner.common_lib.ResQRCode;
import com.quanotor.partner.common_lib.ResSwitchAccountBean;
import com.quanotor.partner.common_lib.ResMyDocumentaryList;
import com.quanotor.partner.common_lib.ResThirdAccountList;
import com.quanotor.partner.common_lib.ResUserInfo;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.common_lib.ResultPrompt;
import com.quanotor.partner.common_lib.ShareFileDownloadBean;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

import java.util.ArrayList;

import rx.Subscription;

/**
 * Requests of the user's account pages: daily check-in, profile, password, message prompts,
 * devices and bound third-party accounts; the contacts of the address book.
 */
public class CheckEverydayRequestHelper {

    /**
     * Fetched on every call, like the other proxy getters in this class.
     */
    private static ApiService service() {
        return HttpManager.getInstance().getApiService();
    }

    private static UserService userService() {
        return HttpManager.getInstance().create(UserService.class);
    }

    /**
     * The body is an empty Data; the check-in outcome arrives as a ResCheckEveryday.
     */
    public static void checkEveryday(String tag, HttpCallback<ResCheckEveryday> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().checkEveryday(new Data()), callback);
    }

    public static void getUserInfo(String tag, HttpCallback<ResUserInfo> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().getUser(new Data()), callback);
    }

    /**
     * Profile changes go through ApiManager's client, while updatePassword below uses the
     * ApiService proxy.
     */
    public static void updateUserInfo(String tag, ReqUpdataUserInfo req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().updateUserInfo(req), callback);
    }

    public static void updatePassword(String tag, ReqUpdatePassword req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().updatePassword(req), callback);
    }

    /**
     * The ResultPrompt type read here is the same one that savePromptSettings sends back to
     * updateUserConfig.
     */
    public static void getPromptSettings(String tag, HttpCallback<ResultPrompt> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().getUserConfig(new Data()), callback);
    }

    public static void savePromptSettings(String tag, ResultPrompt settings, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().updateUserConfig(settings), callback);
    }

    /**
     * The device calls pass a null tag, unlike the account calls around them, which take the
     * caller's tag.
     */
    public static void getDeviceList(HttpCallback<ArrayList<ResDevice>> callback) {
        HttpManager.getInstance().request(null, service().getDeviceList(new Data()), callback);
    }

    public static void removeDevice(ReqRemoveDevice req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().removeDevice(req), callback);
    }

    /**
     * Bound third-party accounts are listed and unbound through the ApiService proxy.
     */
    public static void getThirdAccountList(String tag, HttpCallback<ResThirdAccountList> callback) {
        HttpManager.getInstance().request(tag, service().getThirdAccountList(new Data()), callback);
    }

    public static void relieveThirdAccount(String tag, ReqRelieveThirdAccount req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().relieveThirdAccount(req), callback);
    }

    /**
     * The contacts requests below use a HomeService proxy that HttpManager.create returns on each
     * call.
     */
    private static HomeService contacts() {
        return HttpManager.getInstance().create(HomeService.class);
    }

    /**
     * Follows the broker, or stops following when followed already.
     */
    public static void changeFollow(ReqAddressList req, HttpCallback<Data> callback) {
        // The same ReqAddressList type serves changeFollow, getFollowList, getCompanyContacts and
        // getBrokerContacts.
        HttpManager.getInstance().request(null, contacts().changeFollow(req), callback);
    }

    /**
     * The only contacts call here that takes no request object; it sends an empty Data instead.
     */
    public static void getAddressList(HttpCallback<ArrayList<BrokerContactsBean>> callback) {
        HttpManager.getInstance().request(null, contacts().getAddressList(new Data()), callback);
    }

    public static void getFollowList(ReqAddressList req, HttpCallback<ArrayList<BrokerContactsBean>> callback) {
        HttpManager.getInstance().request(null, contacts().getFollowList(req), callback);
    }

    public static void getCompanyContacts(ReqAddressList req, HttpCallback<CompanyContactsBean> callback) {
        HttpManager.getInstance().request(null, contacts().getCompanyContacts(req), callback);
    }

    public static void getBrokerContacts(ReqAddressList req, HttpCallback<ArrayList<BrokerContactsBean>> callback) {
        HttpManager.getInstance().request(null, contacts().getBrokerContacts(req), callback);
    }

    /**
     * Search uses its own request type and returns one BrokerContactsSearchBean rather than a
     * list.
     */
    public static void searchBrokerContacts(BrokerContactsSearchReq req, HttpCallback<BrokerContactsSearchBean> callback) {
        HttpManager.getInstance().request(null, contacts().searchBrokerContacts(req), callback);
    }

    /** Follows (operation 1) or unfollows (0) a broker. */
    public static void operateContact(String tag, ReqContactsOperation req, HttpCallback<Data> callback) {
        // Unlike the HomeService contacts calls above, this one goes through ApiManager's client
        // and takes a tag, so it is a second way to follow a broker besides changeFollow.
        HttpManager.getInstance().request(tag, ApiManager.getClient().followContact(req), callback);
    }

    /**
     * The ranking, star history, documentary, QR card and account-switch requests below all go
     * through the UserService proxy.
     */
    public static void getAgencyRanking(HttpCallback<AgencyRankingBean> callback) {
        HttpManager.getInstance().request(null, userService().getAgencyRanking(new Data()), callback);
    }

    /**
     * Star history reuses ReqRecommendOffice as its request type.
     */
    public static void getStarHistory(ReqRecommendOffice req, HttpCallback<BrokerStarHistoryBean> callback) {
        HttpManager.getInstance().request(null, userService().getStarHistory(req), callback);
    }

    public static void getMyDocumentaryList(ReqMyDocumentary req, HttpCallback<ResMyDocumentaryList> callback) {
        HttpManager.getInstance().request(null, userService().getMyDocumentaryList(req), callback);
    }

    /**
     * The types come back as a plain list; the request body is an empty Data.
     */
    public static void getDocumentaryTypes(HttpCallback<ArrayList<ResDocumentaryType>> callback) {
        HttpManager.getInstance().request(null, userService().getDocumentaryTypes(new Data()), callback);
    }

    public static void getDocumentNotificationDetail(ReqMyDocumentNotificationDetail req, HttpCallback<ArrayList<ResMyDocumentNotificationDetail>> callback) {
        HttpManager.getInstance().request(null, userService().getDocumentNotificationDetail(req), callback);
    }

    /**
     * The QR card of a user.
     */
    public static void request(String tag, ReqQRCode req, HttpCallback<ResQRCode> callback) {
        HttpManager.getInstance().request(tag, userService().getQRCode(req), callback);
    }

    public static void getSwitchAccountInfo(String tag, HttpCallback<ResSwitchAccountBean> callback) {
        HttpManager.getInstance().request(tag, userService().getSwitchAccountInfo(new Data()), callback);
    }

    /**
     * Switching answers with a ResultLogin, the same result type as the login calls in ApiRequest.
     */
    public static void switchAccount(String tag, ReqSwitchAccountBean req, HttpCallback<ResultLogin> callback) {
        HttpManager.getInstance().request(tag, userService().switchAccount(req), callback);
    }

    /**
     * CustomerService proxy for the recommend-receiver and area calls below.
     */
    private static CustomerService customers() {
        return HttpManager.getInstance().create(CustomerService.class);
    }

    /**
     * Sends the same request as getRecommendReceiverList but drops the Subscription, so this call
     * gives the caller no handle to cancel it.
     */
    public static void getRecommendReceivers(ReqRecommendOffice req, HttpCallback<RecommendReceiverPageBean> callback) {
        HttpManager.getInstance().request(null, customers().getRecommendReceivers(req), callback);
    }

    public static Subscription getRecommendReceiverList(ReqRecommendOffice req, HttpCallback<RecommendReceiverPageBean> callback) {
        // Returning the Subscription lets the caller unsubscribe once it no longer wants the
        // result.
        return HttpManager.getInstance().request(null, customers().getRecommendReceivers(req), callback);
    }

    public static void getRecommendReceiverAreas(ReqRecommendOffice req, HttpCallback<RecommendReceiverAreaBean> callback) {
        HttpManager.getInstance().request(null, customers().getRecommendReceiverAreas(req), callback);
    }

    /**
     * getReceiverArea below sends the same request to the same endpoint.
     */
    public static void getQuickChoiceAreas(ReqReceiverArea req, HttpCallback<ArrayList<QuickChoiceAreaBean>> callback) {
        HttpManager.getInstance().request(null, customers().getQuickChoiceAreas(req), callback);
    }

    public static void getReceiverArea(ReqReceiverArea req, HttpCallback<ArrayList<QuickChoiceAreaBean>> callback) {
        HttpManager.getInstance().request(null, customers().getQuickChoiceAreas(req), callback);
    }

    /**
     * An area item of the kind getQuickChoiceAreas returns serves as the request body here.
     */
    public static void getOfficesByArea(QuickChoiceAreaBean req, HttpCallback<OfficesByAreaInfoBean> callback) {
        HttpManager.getInstance().request(null, customers().getOfficesByArea(req), callback);
    }

    /** The documents shared with every broker. */
    public static void getShareFileList(Data body, HttpCallback<ShareFileDownloadBean> callback) {
        // The caller supplies the body instead of this method building an empty Data, as most of
        // the other calls do.
        HttpManager.getInstance().request(null, ApiManager.getClient().listShareFiles(body), callback);
    }
}
