/*
 * Wraps customer endpoints of the client from getClient as static calls. Each returns the
 * Subscription of its request, or null. The request bean comes first and the flag second, the
 * reverse of CircleApi, and a false flag returns null without calling the client. Each request is
 * subscribed on Schedulers.io() and observed on the Android main thread, so the network work stays
 * off the UI thread while the BeanSubscriber callbacks can update views directly.
 */
package com.quanotor.partner.api;

import com.quanotor.partner.common_lib.ReqCustomerList;
import com.quanotor.partner.common_lib.ReqCustomerMatchDisc;
import com.quanotor.partner.common_lib.ReqPage;
import com.quanotor.partner.common_lib.ReqRecommendCustomer;
import com.quanotor.partner.common_lib.ReqRecommendUserList;
import com.quanotor.partner.common_lib.ReqRecommendedUserList;
import com.quanotor.partner.common_lib.ReqSearchMyCustomer;
import com.quanotor.partner.common_lib.ReqUpdateAccept;
import com.quanotor.partner.common_lib.ResCId;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerApi extends ApiManager {

    /**
     * 我的客户-列表
     */
    public static Subscription getCustomerList(ReqCustomerList param, boolean isShowDialog, BeanSubscriber beanSubscriber) {
        // False skips the request entirely, so a caller that later unsubscribes must check for
        // null first.
        if (!isShowDialog) {
            return null;
        }
        return getClient().listCustomers(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(beanSubscriber);
    }

    /**
     * 我的客户-详细信息
     */
    public static Subscription getCustomerByCid(ResCId param, boolean isShowDialog, BeanSubscriber beanSubscriber) {
        if (!isShowDialog) {
            return null;
        }
        return getClient().getCustomerDetail(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(beanSubscriber);
    }

    /**
     * 移除我的客户-详细信息
     */
    public static Subscription removeCustomerByCid(ResCId param, boolean isShowDialog, BeanSubscriber beanSubscriber) {
        if (!isShowDialog) {
            return null;
        }
        // This takes the same ResCId as getCustomerByCid; only the client method,
        // deleteCustomerById, differs.
        return getClient().deleteCustomerById(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(beanSubscriber);
    }

    /**
     * 我的客户-消息
     */
    public static Subscription getCustomerPage(ReqPage param, boolean isShowDialog, BeanSubscriber beanSubscriber) {
        if (!isShowDialog) {
            return null;
        }
        // This calls listAcceptCustomers with a ReqPage, a different client method from the
        // listCustomers that getCustomerList uses.
        return getClient().listAcceptCustomers(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(beanSubscriber);
    }

    /**
     * 我的客户-更新用户已接受状态
     */
    public static Subscription updateAccept(ReqUpdateAccept param, boolean isShowDialog, BeanSubscriber beanSubscriber) {
        if (!isShowDialog) {
            return null;
        }
        // Goes to the client's updateAcceptCustomer.
        return getClient().updateAcceptCustomer(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(beanSubscriber);
    }

    /**
     * 推荐给朋友的用户
     */
    public static Subscription getRecommendUsers(ReqRecommendUserList reqRecommendUserList, boolean isShowDialog, BeanSubscriber beanSubscriber) {
        if (!isShowDialog) {
            return null;
        }
        // getRecommendUsers and getRecommendedUsers share a doc line, but they call different
        // client methods, listRecommendUsers and listRecommendedUsers, with different request
        // types. Pick one by its request bean.
        return getClient().listRecommendUsers(reqRecommendUserList).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(beanSubscriber);
    }


    /**
     * 经纪人朋友圈
     */
    public static Subscription getRecommendCustomers(ReqRecommendCustomer reqRecommendCustomer,
                                                     boolean isShowDialog, BeanSubscriber beanSubscriber) {
        if (!isShowDialog) {
            return null;
        }
        // Goes to the client's recommendCustomer.
        return getClient().recommendCustomer(reqRecommendCustomer).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(beanSubscriber);
    }


    /**
     * 推荐给朋友的用户
     */
    public static Subscription getRecommendedUsers(ReqRecommendedUserList reqRecommendedUserList,
                                                   boolean isShowDialog, BeanSubscriber beanSubscriber) {
        if (!isShowDialog) {
            return null;
        }
        // Uses listRecommendedUsers with a ReqRecommendedUserList; see the note at
        // getRecommendUsers.
        return getClient().listRecommendedUsers(reqRecommendedUserList).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(beanSubscriber);
    }

    /**
     * 发出去的推荐
     */
    public static Subscription searchMyCustomer(ReqSearchMyCustomer reqSearchMyCustomer,
                                                boolean isShowDialog, BeanSubscriber beanSubscriber) {
        if (!isShowDialog) {
            return null;
        }
        // Sends a ReqSearchMyCustomer to the client's searchMyCustomers.
        return getClient().searchMyCustomers(reqSearchMyCustomer).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(beanSubscriber);
    }

    /**
     * Sends a ReqCustomerMatchDisc to the client's findHouseByCustomer, under the same flag and
     * scheduler rules as the other methods.
     */
    public static Subscription matchCustomerDisc(ReqCustomerMatchDisc reqCustomerMatchDisc,
                                                        boolean isShowDialog, BeanSubscriber beanSubscriber) {
        if (!isShowDialog) {
            return null;
        }
        return getClient().findHouseByCustomer(reqCustomerMatchDisc).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(beanSubscriber);
    }

}
