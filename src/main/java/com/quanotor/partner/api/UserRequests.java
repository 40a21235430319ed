/*
 * Starts profile, settings, feedback, password, message-config and contact or area search calls on
 * the ApiManager client. Each method returns null and sends nothing when ready is false. Otherwise
 * it subscribes the BeanSubscriber, runs the request on Schedulers.io() and delivers results on
 * the Android main thread. It returns the Subscription for later unsubscribing. Unlike the trade
 * calls, ready comes first here, followed by any request object.
 */
package com.quanotor.partner.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqAreaSearchList;
import com.quanotor.partner.common_lib.ReqContacrSearchList;
import com.quanotor.partner.common_lib.ReqContactsOperation;
import com.quanotor.partner.common_lib.ReqMyFollowList;
import com.quanotor.partner.common_lib.ReqMyPoint;
import com.quanotor.partner.common_lib.ReqSaveFeedback;
import com.quanotor.partner.common_lib.ReqUpdataUserInfo;
import com.quanotor.partner.common_lib.ReqUpdatePassword;
import com.quanotor.partner.common_lib.ReqappVersion;
import com.quanotor.partner.common_lib.ResultPrompt;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserRequests extends ApiManager {

    /**
     * 获取用户信息
     */
    public static Subscription loadProfile(boolean ready, BeanSubscriber subscriber) {
        // Calls without their own parameters pass a new Data object. The same holds for
        // loadSettings, loadAgreement, loadAbout, loadMessages and loadCount.
        return ready ? getClient().getUser(new Data()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * The client's updateUserInfo receives the ReqUpdataUserInfo as given, and the result arrives
     * only through the subscriber.
     */
    public static Subscription updateUserInfo(boolean ready, ReqUpdataUserInfo params, BeanSubscriber subscriber) {
        return ready ? getClient().updateUserInfo(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * 积分查询
     */
    public static Subscription queryPoint(boolean ready, ReqMyPoint params, BeanSubscriber subscriber){
        // Backed by the client's getMyPoint.
        return ready ? getClient().getMyPoint(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * 系统设置
     */
    public static Subscription loadSettings(boolean ready, BeanSubscriber subscriber) {
        return ready ? getClient().loadSettings(new Data()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * 版本更新检测
     */
    public static Subscription loadVersion(boolean ready, BeanSubscriber subscriber) {
        // Sends a new ReqappVersion built with its no-argument constructor, so the caller supplies
        // no version details.
        return ready ? getClient().getAppVersion(new ReqappVersion()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * 意见反馈
     */
    public static Subscription saveFeedback(boolean ready, ReqSaveFeedback params, BeanSubscriber subscriber) {
        // The feedback content comes entirely from the caller's ReqSaveFeedback.
        return ready ? getClient().saveFeedback(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * 用户协议
     */
    public static Subscription loadAgreement(boolean ready, BeanSubscriber subscriber) {
        return ready ? getClient().loadAgreement(new Data()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * 关于我们
     */
    public static Subscription loadAbout(boolean ready, BeanSubscriber subscriber) {
        return ready ? getClient().loadAbout(new Data()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    public static Subscription updatePassword(boolean ready, ReqUpdatePassword params, BeanSubscriber subscriber) {
        // Goes to the client's updatePassword, and this class never reads or checks the params.
        return ready ? getClient().updatePassword(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    public static Subscription loadMessages(boolean ready, BeanSubscriber subscriber) {
        // Reads through the client's getUserConfig.
        return ready ? getClient().getUserConfig(new Data()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    public static Subscription sendPrompt(boolean ready, ResultPrompt data, BeanSubscriber subscriber) {
        // Sends a ResultPrompt as the body of updateUserConfig. It pairs with loadMessages, which
        // reads through getUserConfig.
        return ready ? getClient().updateUserConfig(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    public static Subscription loadCount(boolean ready, BeanSubscriber subscriber) {
        // Calls listShareFiles on the client.
        return ready ? getClient().listShareFiles(new Data()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    public static Subscription searchContacts(boolean ready, ReqContacrSearchList data, BeanSubscriber subscriber) {
        // Contact search goes through the client's searchUser with the caller's
        // ReqContacrSearchList.
        return ready ? getClient().searchUser(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    public static Subscription searchAreas(boolean ready, ReqAreaSearchList data, BeanSubscriber subscriber) {
        // Area search uses searchArea on the client.
        return ready ? getClient().searchArea(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    public static Subscription operateContacts(boolean ready, ReqContactsOperation data, BeanSubscriber subscriber) {
        // Calls followContact on the client with the ReqContactsOperation as given.
        return ready ? getClient().followContact(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    public static Subscription queryFollowList(boolean ready, ReqMyFollowList data, BeanSubscriber subscriber) {
        // Forwards to listMyFollows. As with every method here, a false ready means the subscriber
        // is never called.
        return ready ? getClient().listMyFollows(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }


}
