/*
 * Wraps customer, house-offer, factory, trace and reminder requests as static calls that hand a
 * request object, or a newly built Data, to the client from ApiManager's getClient and subscribe
 * the caller's BeanSubscriber to the result. Every method first checks its boolean flag: when it
 * is false the method returns null and sends nothing, so callers must allow for a null
 * Subscription. When it is true the request runs on RxJava's io scheduler and the subscriber's
 * callbacks run on the Android main thread. The methods share no state of their own beyond that
 * client, and none has to be called before another.
 */
package com.quanotor.partner.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCityLink;
import com.quanotor.partner.common_lib.ReqCustomerStatus;
import com.quanotor.partner.common_lib.ReqDealThingMsg;
import com.quanotor.partner.common_lib.ReqDeleteDealMsg;
import com.quanotor.partner.common_lib.ReqDetailFactory;
import com.quanotor.partner.common_lib.ReqFactoryError;
import com.quanotor.partner.common_lib.ReqNewSaveTrace;
import com.quanotor.partner.common_lib.ReqNewUpdateCustomer;
import com.quanotor.partner.common_lib.ReqNewUpdateCustomers;
import com.quanotor.partner.common_lib.ReqRentStateChange;
import com.quanotor.partner.common_lib.ReqSaveHouseOffer;
import com.quanotor.partner.common_lib.ReqSaveTrace;
import com.quanotor.partner.common_lib.ReqSearchDetail;
import com.quanotor.partner.common_lib.ReqSearchFactory;
import com.quanotor.partner.common_lib.ReqTraceList;
import com.quanotor.partner.common_lib.ReqUploadCerts;
import com.quanotor.partner.common_lib.ReqhouseOfferList;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 客户相关接口
 */

public class CustomerApi2 extends ApiManager {
    /**
     * 保存或更新看中
     */
    public static Subscription saveHouseOffer(ReqSaveHouseOffer reqSaveHouseOffer, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // A false flag ends the call here: no request is built, the subscriber receives no
        // callbacks, and the caller gets null instead of a Subscription.
        if (!addNetLogImpl) {
            return null;
        }
        // subscribeOn moves the client call onto RxJava's io pool and observeOn delivers onNext,
        // onError and onCompleted on the Android main thread, so the subscriber's callbacks run on
        // the UI thread.
        return getClient().saveHouseOffer(reqSaveHouseOffer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取看中列表
     */
    public static Subscription fetchHouseOfferList(ReqhouseOfferList reqSaveHouseOffer, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // Same flag rule as the other methods: with false, null comes back before listHouseOffers
        // is reached, so a caller that later unsubscribes must check for null first.
        if (!addNetLogImpl) {
            return null;
        }
        // No field of the request is read or changed here; the object is forwarded exactly as the
        // caller built it.
        return getClient().listHouseOffers(reqSaveHouseOffer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 关联分行列表
     */
    public static Subscription fetchTraceSummary(boolean addNetLogImpl, BeanSubscriber subscriber) {
        // Takes no request object, so the flag and the subscriber are the only inputs the caller
        // controls.
        if (!addNetLogImpl) {
            return null;
        }
        // A new Data is built on every call, so no caller input is sent and two calls never share
        // a request body.
        return getClient().getRelationBranch(new Data())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 搜索工厂
     */
    public static Subscription searchFactory(ReqSearchFactory searchFactory, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // With the flag false the ReqSearchFactory is ignored entirely and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        // Results reach the subscriber, not the return value; the returned Subscription only lets
        // the caller stop delivery.
        return getClient().searchFactory(searchFactory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * This method has no Javadoc. It takes the same ReqSearchFactory as searchFactory and
     * fetchFactoryCount, but it asks for the houses that may become public (branchUnUseHouse).
     */
    public static Subscription countFactory(ReqSearchFactory searchFactory, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // When false, nothing is sent and null is returned, as in searchFactory.
        if (!addNetLogImpl) {
            return null;
        }
        // No counting happens in this method; the subscriber receives whatever
        // listBranchUnUseHouses emits.
        return getClient().listBranchUnUseHouses(searchFactory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取工厂详情
     */
    public static Subscription fetchFactoryDetail(ReqDetailFactory reqDetailFactory, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // With a false flag the detail request is skipped and the caller receives null.
        if (!addNetLogImpl) {
            return null;
        }
        // Nothing here retries or catches errors: a failed client call reaches the subscriber's
        // onError on the main thread.
        return getClient().getFactoryDetail(reqDetailFactory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询带看、跟进信息等
     */
    public static Subscription searchDetail(ReqSearchDetail reqSearchDetail, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // A false flag returns null before the ReqSearchDetail is used.
        if (!addNetLogImpl) {
            return null;
        }
        // HouseApi also has a static searchDetail, taking a ResSearchDetail; callers choose
        // between the two by class name and argument type.
        return getClient().searchFactoryDetail(reqSearchDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 删除工厂
     */
    public static Subscription updateFactoryDetail(ReqDetailFactory reqDetailFactory, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // When false, no delete request is sent and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        // This is the same ReqDetailFactory type as fetchFactoryDetail and deleteFactoryDetail,
        // sent to the delete endpoint (its callers delete the house with it).
        return getClient().deleteFactoryByUser(reqDetailFactory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 工厂上报错误
     */
    public static Subscription reportFactoryError(ReqFactoryError reqFactoryError, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // With the flag false no error report is sent; the ReqFactoryError is dropped and null
        // returned.
        if (!addNetLogImpl) {
            return null;
        }
        // The report is sent once per call; there is no de-duplication, so calling twice
        // subscribes twice.
        return getClient().saveHouseError(reqFactoryError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 工厂报错列表
     */
    public static Subscription deleteFactoryDetail(ReqDetailFactory reqDetailFactory, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // A false flag returns null before any request is made.
        if (!addNetLogImpl) {
            return null;
        }
        // This sends a ReqDetailFactory to the house's error list (its caller lists the error
        // reports with it). Passing an object built for fetch or update still compiles.
        return getClient().listHouseErrors(reqDetailFactory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 修改状态
     */
    public static Subscription changeRentState(ReqRentStateChange reqRentStateChange, boolean addNetLogImpl,
                                               BeanSubscriber subscriber) {
        // When false, the state change is not sent and the caller gets null.
        if (!addNetLogImpl) {
            return null;
        }
        // Each call subscribes a new chain, so two calls with the same ReqRentStateChange issue
        // two requests.
        return getClient().updateHouseType(reqRentStateChange)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 新增客户跟进
     */
    public static Subscription saveTrace(ReqSaveTrace reqSaveTrace, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // With the flag false the trace is not saved and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        // saveTrace sends a ReqSaveTrace to saveHouseTrace, while saveNewTrace sends a
        // ReqNewSaveTrace to saveCustomerTrace; the two are not interchangeable.
        return getClient().saveHouseTrace(reqSaveTrace)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取客户列表（包含key搜索）
     */
    public static Subscription fetchTraceList(ReqTraceList reqTraceList, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // A false flag skips the list request and returns null.
        if (!addNetLogImpl) {
            return null;
        }
        // Any key search or paging lives in the ReqTraceList; this method adds none.
        return getClient().listTraces(reqTraceList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 更新客户
     */
    public static Subscription updateCustomer(ReqNewUpdateCustomer reqNewUpdateCustomer, boolean addNetLogImpl,
                                                   BeanSubscriber subscriber) {
        // When false, no update is sent and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        // updateCustomer and deleteCustomer take the same ReqNewUpdateCustomer type; which
        // operation runs depends only on the method called, not on the object.
        return getClient().updateCustomer(reqNewUpdateCustomer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 批量更换新客户所属成员
     */
    public static Subscription updateCustomers(ReqNewUpdateCustomers reqNewUpdateCustomers, boolean addNetLogImpl,
                                              BeanSubscriber subscriber) {
        // With the flag false the batch request is skipped and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        // The whole batch goes out as one request in a ReqNewUpdateCustomers, so there is a single
        // success or error callback for it.
        return getClient().updateCustomerInfo(reqNewUpdateCustomers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     *  删除客户
     */
    public static Subscription deleteCustomer(ReqNewUpdateCustomer reqNewUpdateCustomer, boolean addNetLogImpl,
                                                   BeanSubscriber subscriber) {
        // A false flag returns null and leaves the customer untouched.
        if (!addNetLogImpl) {
            return null;
        }
        // The same ReqNewUpdateCustomer passed to updateCustomer is accepted here, so it matters
        // which of the two methods the caller invokes.
        return getClient().deleteCustomer(reqNewUpdateCustomer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取客户状态
     */
    public static Subscription updateCustomerStatus(ReqCustomerStatus reqCustomerStatus, boolean addNetLogImpl,
                                              BeanSubscriber subscriber) {
        // When false, no status request is sent and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        // The subscriber receives what getCustomerStatus emits; the method writes nothing itself.
        return getClient().getCustomerStatus(reqCustomerStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 添加客户追踪
     */
    public static Subscription saveNewTrace(ReqNewSaveTrace reqNewSaveTrace, boolean addNetLogImpl,
                                                   BeanSubscriber subscriber) {
        // With the flag false the trace is not sent and the caller gets null.
        if (!addNetLogImpl) {
            return null;
        }
        // Callbacks arrive on the main thread after the io work finishes, not on the calling
        // thread.
        return getClient().saveCustomerTrace(reqNewSaveTrace)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 工商资质审核
     */
    public static Subscription uploadCerts(ReqUploadCerts reqUploadCerts, boolean addNetLogImpl,
                                            BeanSubscriber subscriber) {
        // A false flag skips the certificate upload and returns null.
        if (!addNetLogImpl) {
            return null;
        }
        // Whatever the ReqUploadCerts carries is sent as given, with no checks on its contents
        // here.
        return getClient().uploadCerts(reqUploadCerts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询工厂总数
     */
    public static Subscription fetchFactoryCount(ReqSearchFactory reqSearchFactory, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // When false, no search is sent and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        // This takes the same ReqSearchFactory as countFactory, but searches the user's own
        // factories.
        return getClient().searchMyFactory(reqSearchFactory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 设置友链
     */
    public static Subscription saveCityLink(ReqCityLink reqCityLink, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // With the flag false the link is not saved and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        // The ReqCityLink is forwarded unchanged and the outcome arrives only through the
        // subscriber.
        return getClient().saveCityLink(reqCityLink)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 待处理消息
     */
    public static Subscription fetchPendingMsgs(boolean addNetLogImpl, BeanSubscriber subscriber) {
        // A false flag returns null before the pending-message request is built.
        if (!addNetLogImpl) {
            return null;
        }
        // Pending, overdue and closed messages are three separate requests; showing all three
        // takes three calls and three Subscriptions, with no ordering between their results.
        return getClient().fetchPendingMsgs(new Data())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 已逾期消息
     */
    public static Subscription fetchOverdueMsgs(boolean addNetLogImpl, BeanSubscriber subscriber) {
        // Same flag rule: false returns null and sends nothing.
        if (!addNetLogImpl) {
            return null;
        }
        // Like fetchPendingMsgs, a new Data is sent, so the caller supplies no filter.
        return getClient().fetchOverdueMsgs(new Data())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 已关闭消息
     */
    public static Subscription fetchClosedMsgs(boolean addNetLogImpl, BeanSubscriber subscriber) {
        // When false, null is returned and no request is made.
        if (!addNetLogImpl) {
            return null;
        }
        // A new Data per call again, so repeated calls send identical bodies.
        return getClient().fetchClosedMsgs(new Data())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 工作台：消息管理列表接口
     */
    public static Subscription saveDealMsg(ReqDealThingMsg reqDealThingMsg, boolean addNetLogImpl,
                                                   BeanSubscriber subscriber) {
        // With the flag false the request is skipped and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        // This method only forwards the ReqDealThingMsg to listDealThingReminders and hands the
        // subscriber whatever that call emits.
        return getClient().listDealThingReminders(reqDealThingMsg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 消息详情删除接口
     */
    public static Subscription deleteDealMsg(ReqDeleteDealMsg reqDeleteDealMsg, boolean addNetLogImpl, BeanSubscriber subscriber) {
        // A false flag returns null and deletes nothing.
        if (!addNetLogImpl) {
            return null;
        }
        // The ReqDeleteDealMsg is sent as given; the subscriber's onError is the only place a
        // failed delete shows up.
        return getClient().deleteReminder(reqDeleteDealMsg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
