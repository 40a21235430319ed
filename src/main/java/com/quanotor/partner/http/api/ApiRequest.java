/*
 * Static entry points for app start, sign-in and account requests. Most methods pass a request
 * built by ApiManager.getClient() or by the ApiService proxy to HttpManager.request, together with
 * the caller's tag and callback. Several methods are aliases that forward to another one. A few go
 * further: getAdvertisement maps the raw response on an RxJava io thread and saves a found ad
 * through UserUtils, getAccountInfo and getDemandCities wrap the response in their own callbacks,
 * and getAreaCatalog turns a version string into a number before sending it. getStartupData,
 * onRouteError and getAllIndustry hand off to LoginManager and RequestSender instead of sending a
 * request here.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.ReqAllCities;
import com.quanotor.partner.common_lib.ResAllCities;
import com.quanotor.partner.common_lib.ReqDiscToCustomer;
import com.quanotor.partner.common_lib.ResDiscToCustomerBean;
import com.quanotor.partner.common_lib.ResDemandCities;
import com.quanotor.partner.http.api.callback.DataCallback;
import com.quanotor.partner.http.NonoException;
import android.content.Context;
import android.os.Handler;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.arouterlibrary.ArouterParams;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.PatternLockMessage;
import com.quanotor.partner.common_lib.ReqAdvertisement;
import com.quanotor.partner.common_lib.ReqAreaCatalog;
import com.quanotor.partner.common_lib.ReqLogin;
import com.quanotor.partner.common_lib.ReqLoginBindThird;
import com.quanotor.partner.common_lib.ReqLoginData;
import com.quanotor.partner.common_lib.ReqLoginNew;
import com.quanotor.partner.common_lib.ReqLogout;
import com.quanotor.partner.common_lib.ReqReset;
import com.quanotor.partner.common_lib.ReqVerification;
import com.quanotor.partner.common_lib.ReqappVersion;
import com.quanotor.partner.common_lib.ResAdvertisement;
import com.quanotor.partner.common_lib.ResUserInfo;
import com.quanotor.partner.common_lib.ResVerificationBean;
import com.quanotor.partner.common_lib.ResappVersion;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.common_lib.SetPatternLock;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;
import com.quanotor.partner.http.api.callback.AreaCatalogCallback;


import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Requests of the app's start, sign-in and account: version, splash ad, login, gesture lock.
 */
public class ApiRequest {

    /**
     * Looked up on every call rather than kept in a field, so each method uses whatever ApiService
     * HttpManager holds at that moment.
     */
    private static ApiService service() {
        return HttpManager.getInstance().getApiService();
    }

    /**
     * Builds the request services before the first requests go out.
     */
    public static void preload() {
        // Both return values are discarded; only the side effects of the two getters matter here.
        service();
        ApiManager.getClient();
    }

    /**
     * The tag goes through to HttpManager.request unchanged. getAppVersion, requestAppVersion and
     * checkVersion all end up here.
     */
    public static void checkAppVersion(ReqappVersion req, String tag, HttpCallback<ResappVersion> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().getAppVersion(req), callback);
    }

    public static void getAppVersion(ReqappVersion req, String tag, HttpCallback<ResappVersion> callback) {
        checkAppVersion(req, tag, callback);
    }

    public static void requestAppVersion(ReqappVersion req, String tag, HttpCallback<ResappVersion> callback) {
        checkAppVersion(req, tag, callback);
    }

    /**
     * Sends a default-constructed ReqappVersion with a null tag, for callers that have no request
     * fields or tag to supply.
     */
    public static void checkVersion(HttpCallback<ResappVersion> callback) {
        checkAppVersion(new ReqappVersion(), null, callback);
    }

    /**
     * Hands the subscriber the splash ad, or null when there is none; a new ad is kept under
     * "advertisement" for the ad's click.
     */
    public static void getAdvertisement(final Context context, ReqAdvertisement req, Subscriber<Object> subscriber) {
        // subscribeOn(Schedulers.io()) below makes this map step, including saveObject, run off
        // the main thread. Only the mapped value reaches the subscriber, and it arrives on the
        // main thread because of observeOn.
        service().getAdvertisement(req).map(new Func1<Response<Bean<ResAdvertisement>>, Object>() {
            @Override
            public Object call(Response<Bean<ResAdvertisement>> response) {
                // Three cases yield null instead of an error: no body, a body whose isSuccess is
                // false, or a success without data. The subscriber's onNext must therefore accept
                // null, which RxJava 1 passes through.
                if (response.body() == null || !response.body().isSuccess() || response.body().getData() == null) {
                    return null;
                }
                // Saved before returning, so the stored copy is already in place when the
                // subscriber receives the ad.
                UserUtils.saveObject(context, "advertisement", response.body().getData());
                return response.body().getData();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The body is an empty Data. The answer is a ResultLogin, the same type the login calls
     * return.
     */
    public static void checkLogin(String tag, HttpCallback<ResultLogin> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().validateToken(new Data()), callback);
    }

    public static void login(String tag, ReqLogin req, HttpCallback<ResultLogin> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().login(req), callback);
    }

    /**
     * Third-party login and binding go through the ApiService proxy. Password and code logins go
     * through ApiManager.getClient().
     */
    public static void thirdLogin(String tag, ReqLoginData req, HttpCallback<ResultLogin> callback) {
        HttpManager.getInstance().request(tag, service().thirdLogin(req), callback);
    }

    public static void loginBindThird(String tag, ReqLoginBindThird req, HttpCallback<ResultLogin> callback) {
        HttpManager.getInstance().request(tag, service().loginBindThird(req), callback);
    }

    public static void loginByCode(String tag, ReqLoginNew req, HttpCallback<ResultLogin> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().loginWithNewApi(req), callback);
    }

    /**
     * requestVerification forwards here unchanged.
     */
    public static void getVerificationCode(String tag, ReqVerification req, HttpCallback<ResVerificationBean> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().getVerificationCode(req), callback);
    }

    public static void requestVerification(String tag, ReqVerification req, HttpCallback<ResVerificationBean> callback) {
        getVerificationCode(tag, req, callback);
    }

    public static void resetPassword(String tag, ReqReset req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().resetPassword(req), callback);
    }

    /**
     * The body is a default-constructed ReqLogout, so the caller chooses only the tag and the
     * callback.
     */
    public static void logout(String tag, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().logout(new ReqLogout()), callback);
    }

    /**
     * Checks the gesture pattern on the lock screen.
     */
    public static void setPattern(String tag, SetPatternLock req, HttpCallback<Integer> callback) {
        // The callback type here is Integer, while the other lock calls answer with Data.
        HttpManager.getInstance().request(tag, ApiManager.getClient().validateLock(req), callback);
    }

    /**
     * setGestureLock, changeGestureLock and closeGestureLock send a SetPatternLock. verifyPattern,
     * closePattern and modifyPattern below send a PatternLockMessage to the unLock, closeLock and
     * editLock endpoints.
     */
    public static void setGestureLock(String tag, SetPatternLock req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().setPatternLock(req), callback);
    }

    public static void changeGestureLock(String tag, SetPatternLock req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().editPatternLock(req), callback);
    }

    public static void closeGestureLock(String tag, SetPatternLock req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().closePatternLock(req), callback);
    }

    /**
     * The SMS code that lets a user who forgot the gesture into the app.
     */
    public static void verifyPattern(String tag, PatternLockMessage req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().unLock(req), callback);
    }

    public static void closePattern(String tag, PatternLockMessage req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().closeLock(req), callback);
    }

    public static void modifyPattern(String tag, PatternLockMessage req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(tag, ApiManager.getClient().editLock(req), callback);
    }

    /**
     * The signed-in account's profile, kept under "accountInfo".
     */
    public static void getAccountInfo(String tag, Object accountId) {
        // Only onSuccess is overridden, so a failed request falls to HttpCallback's own handling
        // and leaves the stored profile unchanged.
        HttpManager.getInstance().request(tag, ApiManager.getClient().getUser(new Data()), new HttpCallback<ResUserInfo>() {
            @Override
            public void onSuccess(Response<Bean<ResUserInfo>> response) {
                // A response whose isSuccess is false saves nothing, so the previous "accountInfo"
                // entry stays in place.
                if (response.body().isSuccess()) {
                    UserUtils.saveObject(AppSession.getInstance().getContext(), "accountInfo", response.body().getData());
                }
            }
        });
    }

    /**
     * The server's configuration, fetched when its version differs from the stored one, and the
     * options of the customer forms.
     */
    public static void getStartupData(String tag, String configVersion, Handler handler) {
        // The two requests start one after the other, and neither result passes back through this
        // method. The boolean true and the caller's stored configuration version go to
        // LoginManager as they are.
        LoginManager.getVersion2(true, configVersion);
        RequestSender.getCustomerNeedsOptions();
    }

    /**
     * A jump whose route key is not in the route map yet: the map is fetched again.
     */
    public static void onRouteError(Context context, ArouterParams params, boolean hasQuestionnaire) {
        // The toast appears before the route map is requested again. The jump itself is not
        // retried here, so the user must trigger it again once the map is back.
        ToastUtils.showShort("页面加载中，请稍后再试");
        RequestSender.request();
    }

    /**
     * stamp is wrapped in a ReqAllCities and sent as it is, with a null tag.
     */
    public static void getAllCities(int stamp, HttpCallback<ResAllCities> callback) {
        HttpManager.getInstance().request(null, ApiManager.getClient().getAllCities(new ReqAllCities(stamp)), callback);
    }

    /**
     * The industries, saved to the industry cache; the handler hears when they are there.
     */
    public static void getAllIndustry(String tag, Object userId, Handler handler) {
        // Calls LoginManager with true and 0. The outcome reaches the caller through handler, not
        // through a callback.
        LoginManager.getAllIndustry(true, 0, handler);
    }

    /**
     * Alias that forwards to getAllIndustry.
     */
    public static void requestAllIndustries(String tag, Object userId, Handler handler) {
        getAllIndustry(tag, userId, handler);
    }

    /**
     * The cities a customer's demand may name: the hot ones of the user's city and all of them.
     */
    public static void getDemandCities(String tag, Object cityCode, boolean showLoading, final DataCallback<ResDemandCities> callback) {
        // Adapts HttpCallback to the simpler DataCallback. The caller gets either the unwrapped
        // data or onFailure with no detail, whether the request itself failed or the server
        // refused it. The CustomerService proxy comes from HttpManager.create on each call.
        HttpManager.getInstance().request(tag, HttpManager.getInstance().create(CustomerService.class).getDemandCities(new Data()), new HttpCallback<ResDemandCities>() {
            @Override
            public void onSuccess(Response<Bean<ResDemandCities>> response) {
                // A success flag with null data counts as a failure, so callback.onSuccess is
                // called only after the data has passed a non-null check.
                if (response.body().isSuccess() && response.body().getData() != null) {
                    callback.onSuccess(response.body().getData());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // The NonoException is dropped, so the caller learns only that the request failed.
                callback.onFailure();
            }
        });
    }

    /**
     * Customers whose names hold the search key, with the listings matched to them.
     */
    public static void request(String tag, ReqDiscToCustomer req, HttpCallback<ResDiscToCustomerBean> callback) {
        // Uses a CustomerService proxy obtained from HttpManager.create on each call, the same way
        // getDemandCities does.
        HttpManager.getInstance().request(tag, HttpManager.getInstance().create(CustomerService.class).getDiscToCustomerList(req), callback);
    }

    /**
     * The area catalog newer than the given version (a version that is no number asks for all of it).
     */
    public static void getAreaCatalog(String tag, String version, AreaCatalogCallback callback) {
        // Starts at 0 so that a version that does not parse asks for the whole catalog. For
        // example, "12" sends 12, while "abc", "12a", null or a number too large for an int all
        // make parseInt throw NumberFormatException and send 0.
        int known = 0;
        try {
            known = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            // no catalog held yet
        }
        // The parsed number goes into ReqAreaCatalog, and the AreaCatalogCallback receives the
        // response like any other HttpCallback.
        HttpManager.getInstance().request(tag, ApiManager.getClient().getDistrict(new ReqAreaCatalog(known)), callback);
    }
}
