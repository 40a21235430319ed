/*
 * Exposes circle endpoints as static calls, each taking a flag, a request bean and a
 * BeanSubscriber. When the flag is false the method returns null and makes no request. Otherwise
 * it gets that endpoint's observable from getApiService, passes it through the same three chained
 * calls, the last of which receives the subscriber, and returns the resulting Subscription.
 * Replies reach the caller only through that subscriber, and the returned Subscription is what a
 * caller can unsubscribe from.
 */
package com.quanotor.partner.api;

import com.quanotor.partner.common_lib.CircleSearchBean;
import com.quanotor.partner.common_lib.ReqCirCleClick;
import com.quanotor.partner.common_lib.ReqCircleClickList;
import com.quanotor.partner.common_lib.ReqCircleDetail;
import com.quanotor.partner.common_lib.ReqCircleDetele;
import com.quanotor.partner.common_lib.ReqCircleInstancy;
import com.quanotor.partner.common_lib.ReqCircleLikes;
import com.quanotor.partner.common_lib.ReqCircleList;
import com.quanotor.partner.common_lib.ReqCircleMyPage;
import com.quanotor.partner.common_lib.ReqDeleteById;
import com.quanotor.partner.common_lib.ReqGoodFactoryRelease;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;

import rx.Subscription;

public class CircleApi extends ApiManager {

    /**
     * 圈子列表
     */
    public static Subscription getCircleList(boolean showLoadDialog, ReqCircleList param, BeanSubscriber beanSubscriber) {
        // The flag gates the request itself and does not just toggle a dialog. False means no call
        // is made and null comes back, so a caller that later unsubscribes must check for null
        // first.
        if (!showLoadDialog) {
            return null;
        }
        // The three chained calls come in the same order in every method of this class; new
        // endpoints should follow that order.
        return getApiService().getCircleList(param).d(rx.f.c.e())
                .a(rx.a.b.a_2.a()).b(beanSubscriber);
    }

    /**
     * 点赞
     */
    public static Subscription clickCircle(boolean showLoadDialog, ReqCirCleClick param, BeanSubscriber beanSubscriber) {
        if (!showLoadDialog) {
            return null;
        }
        return getApiService().clickCircle(param).d(rx.f.c.e())
                .a(rx.a.b.a_2.a()).b(beanSubscriber);
    }

    /**
     * 取消点赞
     */
    public static Subscription unclickCircle(boolean showLoadDialog, ReqCirCleClick param, BeanSubscriber beanSubscriber) {
        if (!showLoadDialog) {
            return null;
        }
        // This takes the same ReqCirCleClick as clickCircle and differs only in the service
        // method, so one bean can serve a like and its undo.
        return getApiService().unclickCircle(param).d(rx.f.c.e())
                .a(rx.a.b.a_2.a()).b(beanSubscriber);
    }

    /**
     * 删除圈子
     */
    public static Subscription deleteCircle(boolean showLoadDialog, ReqCircleDetele circleDetele, BeanSubscriber beanSubscriber) {
        if (!showLoadDialog) {
            return null;
        }
        return getApiService().deleteCircle(circleDetele).d(rx.f.c.e())
                .a(rx.a.b.a_2.a()).b(beanSubscriber);
    }

    /**
     * 点赞列表
     */
    public static Subscription getCircleClickList(boolean showLoadDialog, ReqCircleClickList param, BeanSubscriber beanSubscriber) {
        if (!showLoadDialog) {
            return null;
        }
        return getApiService().getCircleClickList(param).d(rx.f.c.e())
                .a(rx.a.b.a_2.a()).b(beanSubscriber);
    }

    /**
     * 获取加急信息
     */
    public static Subscription getUrgentCircles(boolean showLoadDialog, ReqCircleInstancy param, BeanSubscriber beanSubscriber) {
        if (!showLoadDialog) {
            return null;
        }
        return getApiService().getUrgentCircles(param).d(rx.f.c.e())
                .a(rx.a.b.a_2.a()).b(beanSubscriber);
    }

    /**
     * 删除圈子
     */
    public static Subscription deleteById(boolean showLoadDialog, ReqDeleteById detele, BeanSubscriber beanSubscriber) {
        if (!showLoadDialog) {
            return null;
        }
        // Documented like deleteCircle, but it sends a ReqDeleteById to the service's deleteById
        // instead of a ReqCircleDetele to deleteCircle.
        return getApiService().deleteById(detele).d(rx.f.c.e())
                .a(rx.a.b.a_2.a()).b(beanSubscriber);
    }

    /**
     * Sends a ReqCircleMyPage to the service's getMyCirclePage, with the same flag rule and call
     * chain as the other methods.
     */
    public static Subscription getMyCirclePage(boolean showLoadDialog, ReqCircleMyPage param, BeanSubscriber beanSubscriber) {
        if (!showLoadDialog) {
            return null;
        }
        return getApiService().getMyCirclePage(param).d(rx.f.c.e())
                .a(rx.a.b.a_2.a()).b(beanSubscriber);
    }

    /**
     * 圈子详情
     */
    public static Subscription getCircleDetail(boolean showLoadDialog, ReqCircleDetail param, BeanSubscriber beanSubscriber) {
        if (!showLoadDialog) {
            return null;
        }
        return getApiService().getCircleDetail(param).d(rx.f.c.e())
                .a(rx.a.b.a_2.a()).b(beanSubscriber);
    }

    /**
     * 圈子获取点赞
     */
    public static Subscription getCircleLikes(boolean showLoadDialog, ReqCircleLikes param, BeanSubscriber beanSubscriber) {
        if (!showLoadDialog) {
            return null;
        }
        return getApiService().getCircleLikes(param).d(rx.f.c.e())
                .a(rx.a.b.a_2.a()).b(beanSubscriber);
    }

    /**
     * 好厂房发布
     */
    public static Subscription releaseGoodFactory(boolean showLoadDialog, ReqGoodFactoryRelease param, BeanSubscriber beanSubscriber) {
        if (!showLoadDialog) {
            return null;
        }
        // Written on one line, but the chain is identical to that of the other methods.
        return getApiService().releaseGoodFactory(param).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(beanSubscriber);
    }

    /**
     * 搜索圈子
     */
    public static Subscription searchCircle(boolean showLoadDialog, CircleSearchBean param, BeanSubscriber beanSubscriber){
        if(!showLoadDialog){
            return  null;
        }
        // This endpoint takes a CircleSearchBean rather than one of the Req request types; the
        // flag and chain rules are unchanged.
        return getApiService().searchCircle(param).d(rx.f.c.e())
                .a(rx.a.b.a_2.a()).b(beanSubscriber);
    }
}
