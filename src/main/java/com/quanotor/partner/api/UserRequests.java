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
import com.quanotor.partner.common_lib.ResultPrompt;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;

/**
 * Same shape as the other request helpers. If ready is false there is no client call and the
 * method returns null, so the returned handle may be null.
 */
public class UserRequests extends ApiManager {

    /**
     * 获取用户信息
     */
    public static rx.j loadProfile(boolean ready, BeanSubscriber subscriber) {
        // Calls without their own parameters pass a new Data object. The same holds for
        // loadSettings, loadVersion, loadAgreement, loadAbout, loadMessages and loadCount.
        return ready ? getClient().loadProfile(new Data()).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * In this class ready comes first and params second, which is the reverse of TradeRequests.
     * Keep this order when adding calls here so callers are not mixed up.
     */
    public static rx.j updateUserInfo(boolean ready, ReqUpdataUserInfo params, BeanSubscriber subscriber) {
        return ready ? getClient().updateUserInfo(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * 积分查询
     */
    public static rx.j queryPoint(boolean ready, ReqMyPoint params, BeanSubscriber subscriber){
        return ready ? getClient().queryPoint(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * 系统设置
     */
    public static rx.j loadSettings(boolean ready, BeanSubscriber subscriber) {
        return ready ? getClient().loadSettings(new Data()).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * 版本更新检测
     */
    public static rx.j loadVersion(boolean ready, BeanSubscriber subscriber) {
        return ready ? getClient().loadVersion(new Data()).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * 意见反馈
     */
    public static rx.j saveFeedback(boolean ready, ReqSaveFeedback params, BeanSubscriber subscriber) {
        return ready ? getClient().saveFeedback(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * 用户协议
     */
    public static rx.j loadAgreement(boolean ready, BeanSubscriber subscriber) {
        return ready ? getClient().loadAgreement(new Data()).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * 关于我们
     */
    public static rx.j loadAbout(boolean ready, BeanSubscriber subscriber) {
        return ready ? getClient().loadAbout(new Data()).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * The password request is passed through unchanged. Any checks on its fields must happen
     * before this call.
     */
    public static rx.j updatePassword(boolean ready, ReqUpdatePassword params, BeanSubscriber subscriber) {
        return ready ? getClient().updatePassword(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    public static rx.j loadMessages(boolean ready, BeanSubscriber subscriber) {
        return ready ? getClient().loadMessages(new Data()).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * Takes a ResultPrompt rather than a Req* type and hands it straight to the client.
     */
    public static rx.j sendPrompt(boolean ready, ResultPrompt data, BeanSubscriber subscriber) {
        return ready ? getClient().sendPrompt(data).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    public static rx.j loadCount(boolean ready, BeanSubscriber subscriber) {
        return ready ? getClient().loadCount(new Data()).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    public static rx.j searchContacts(boolean ready, ReqContacrSearchList data, BeanSubscriber subscriber) {
        return ready ? getClient().searchContacts(data).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    public static rx.j searchAreas(boolean ready, ReqAreaSearchList data, BeanSubscriber subscriber) {
        return ready ? getClient().searchAreas(data).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    public static rx.j operateContacts(boolean ready, ReqContactsOperation data, BeanSubscriber subscriber) {
        return ready ? getClient().operateContacts(data).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    public static rx.j queryFollowList(boolean ready, ReqMyFollowList data, BeanSubscriber subscriber) {
        return ready ? getClient().queryFollowList(data).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }


}
