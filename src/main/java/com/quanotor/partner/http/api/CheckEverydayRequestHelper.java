package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqMyDocumentary;
import com.quanotor.partner.common_lib.ReqRelieveThirdAccount;
import com.quanotor.partner.common_lib.ReqRemoveDevice;
import com.quanotor.partner.common_lib.ReqUpdataUserInfo;
import com.quanotor.partner.common_lib.ReqUpdatePassword;
import com.quanotor.partner.common_lib.ResCheckEveryday;
import com.quanotor.partner.common_lib.ResDevice;
import com.quanotor.partner.common_lib.ResMyDocumentaryList;
import com.quanotor.partner.common_lib.ResThirdAccountList;
import com.quanotor.partner.common_lib.ResUserInfo;
import com.quanotor.partner.common_lib.ResultPrompt;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

import java.util.ArrayList;

/**
 * Requests of the user's account pages: daily check-in, profile, password, message prompts,
 * devices and bound third-party accounts.
 */
public class CheckEverydayRequestHelper {

    private static ApiService service() {
        return HttpManager.getInstance().getApiService();
    }

    public static void checkEveryday(String tag, HttpCallback<ResCheckEveryday> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().checkEveryday(new Data()), callback);
    }

    public static void getUserInfo(String tag, HttpCallback<ResUserInfo> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().getUser(new Data()), callback);
    }

    public static void updateUserInfo(String tag, ReqUpdataUserInfo req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().updateUserInfo(req), callback);
    }

    public static void updatePassword(String tag, ReqUpdatePassword req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().updatePassword(req), callback);
    }

    public static void getPromptSettings(String tag, HttpCallback<ResultPrompt> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().getUserConfig(new Data()), callback);
    }

    public static void savePromptSettings(String tag, ResultPrompt settings, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().updateUserConfig(settings), callback);
    }

    public static void getDeviceList(HttpCallback<ArrayList<ResDevice>> callback) {
        HttpManager.getInstance().request(null, service().getDeviceList(new Data()), callback);
    }

    public static void removeDevice(ReqRemoveDevice req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, service().removeDevice(req), callback);
    }

    public static void getThirdAccountList(String tag, HttpCallback<ResThirdAccountList> callback) {
        HttpManager.getInstance().request(tag, service().getThirdAccountList(new Data()), callback);
    }

    public static void relieveThirdAccount(String tag, ReqRelieveThirdAccount req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, service().relieveThirdAccount(req), callback);
    }

    /**
     * The legal file codes (documents) the user holds, e.g. to pick one for an uploaded document.
     */
    public static void getMyDocumentaryList(ReqMyDocumentary req, HttpCallback<ResMyDocumentaryList> callback) {
        HttpManager.getInstance().request(null, HttpManager.getInstance().create(EstateService.class).getMyDocumentaryList(req), callback);
    }
}
