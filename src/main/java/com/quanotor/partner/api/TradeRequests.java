/*
 * Starts trade, achievement, import and consult requests on the ApiManager client, one static
 * method per call. Each method sends nothing and returns null when ready is false. Otherwise it
 * subscribes the given BeanSubscriber, runs the request on Schedulers.io() and delivers results on
 * the Android main thread. It then returns the Subscription so the caller can unsubscribe later.
 * Every method here takes params first and ready second.
 */
package com.quanotor.partner.api;

import com.quanotor.partner.common_lib.ReqAchievementDetail;
import com.quanotor.partner.common_lib.ReqAddConsult;
import com.quanotor.partner.common_lib.ReqAuditProcess;
import com.quanotor.partner.common_lib.ReqChargeBack;
import com.quanotor.partner.common_lib.ReqCheckAchievement;
import com.quanotor.partner.common_lib.ReqConsultDetail;
import com.quanotor.partner.common_lib.ReqImportCustomerInfo;
import com.quanotor.partner.common_lib.ReqImportHouse;
import com.quanotor.partner.common_lib.ReqSearchImportFactory;
import com.quanotor.partner.common_lib.ReqTradeDetails;
import com.quanotor.partner.common_lib.ReqTradeList;
import com.quanotor.partner.common_lib.ReqTradeSave;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TradeRequests extends ApiManager {
    /**
     * 添加/修改交易
     */
    public static Subscription saveTrade(ReqTradeSave params, boolean ready, BeanSubscriber subscriber) {
        // Callers must check for null before unsubscribing, because a false ready yields no
        // Subscription.
        return ready ? getClient().saveTrade(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * 交易详情
     */
    public static Subscription queryTradeDetails(ReqTradeDetails params, boolean ready, BeanSubscriber subscriber) {
        // Forwards to the client's getTradeDetails, and main-thread delivery lets the subscriber
        // update views directly.
        return ready ? getClient().getTradeDetails(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }


    /**
     * 我的交易列表
     */
    public static Subscription queryTradeList(ReqTradeList params, boolean ready, BeanSubscriber subscriber) {
        // Calls listTrades on the client. Each call subscribes anew and starts its own request,
        // and earlier Subscriptions stay active until they are unsubscribed.
        return ready ? getClient().listTrades(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * 查看业绩详情
     */
    public static Subscription queryAchievementDetail(ReqAchievementDetail params, boolean ready, BeanSubscriber subscriber){
        // Backed by the client's getAchievement call, with the same scheduling as the other
        // methods.
        return ready ? getClient().getAchievement(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber): null;
    }

    /**
     * 引入房源
     */
    public static Subscription importHouse(ReqImportHouse params , boolean ready , BeanSubscriber subscriber){
        // importHouse and importCustomerInfo pass their params unchanged to client methods of the
        // same names.
        return ready ? getClient().importHouse(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * 搜索引入
     */
    public static Subscription searchImportFactory(ReqSearchImportFactory params , boolean ready , BeanSubscriber subscriber){
        // Sent through searchImportFactory on the client.
        return ready ? getClient().searchImportFactory(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * 引入客户信息
     */
    public static Subscription importCustomerInfo(ReqImportCustomerInfo params , boolean ready , BeanSubscriber subscriber){
        return ready ? getClient().importCustomerInfo(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }
    /**
     * 查看详情
     */
    public static Subscription checkAchievement(ReqCheckAchievement params , boolean ready , BeanSubscriber subscriber){
        // The method is named checkAchievement but calls auditAchievement on the client.
        return ready ? getClient().auditAchievement(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }
    /**
     * 审核返佣
     */
    public static Subscription chargeBack(ReqChargeBack params , boolean ready , BeanSubscriber subscriber){
        // Calls getChargeBackDetail on the client; there is no client method named chargeBack
        // behind it.
        return ready ? getClient().getChargeBackDetail(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * 审核进度
     */
    public static Subscription auditProcess(ReqAuditProcess params , boolean ready , BeanSubscriber subscriber){
        // Forwards to the client's processAudit.
        return ready ? getClient().processAudit(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }
    /**
     * 跟进列表
     */
    public static Subscription queryConsultDetail(ReqConsultDetail params , boolean ready , BeanSubscriber subscriber){
        // Forwards to getConsultDetail, and the reply reaches the subscriber on the main thread.
        return ready ? getClient().getConsultDetail(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }

    /**
     * 新增跟进
     */
    public static Subscription addConsult(ReqAddConsult params , boolean ready , BeanSubscriber subscriber){
        // Nothing here retries a failed request, so errors reach only the subscriber.
        return ready ? getClient().addConsult(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber) : null;
    }



}
