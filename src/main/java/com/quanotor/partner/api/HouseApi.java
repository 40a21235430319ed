/*
 * Wraps house, office, land and home-page requests as static calls that pass a request object, or
 * a newly built Data, to ApiManager's client and subscribe the caller's subscriber, with the work
 * on RxJava's io scheduler and callbacks on the Android main thread. Most methods return null and
 * send nothing when their leading boolean, named addNetLogImpl or showHttpLoading, is false.
 * searchNetStore, fetchCommonData, fetchCircleAndLabel and searchFactory have no flag and
 * subscribe on every call. fetchCityAreaTown takes a CallbackSubscriber instead of a
 * BeanSubscriber, and a few methods type their BeanSubscriber with the expected result class.
 */
package com.quanotor.partner.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.HomeDataBean;
import com.quanotor.partner.common_lib.LandDetail;
import com.quanotor.partner.common_lib.ReqAutoRefresh;
import com.quanotor.partner.common_lib.ReqCircleAndLabelParams;
import com.quanotor.partner.common_lib.ReqCityAreaTownWithoutGZ;
import com.quanotor.partner.common_lib.ReqFastRefresh;
import com.quanotor.partner.common_lib.ReqHouses;
import com.quanotor.partner.common_lib.ReqHousesId;
import com.quanotor.partner.common_lib.ReqLandDetail;
import com.quanotor.partner.common_lib.ReqLandList;
import com.quanotor.partner.common_lib.ReqPage;
import com.quanotor.partner.common_lib.ReqPublishOffice;
import com.quanotor.partner.common_lib.ReqSaveHouse;
import com.quanotor.partner.common_lib.ReqSearchNetStore;
import com.quanotor.partner.common_lib.ResSearchDetail;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.common_lib.ResultSearchFactory;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.client.CallbackSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 房源相关接口
 */

public class HouseApi extends ApiManager {
    /**
     * Takes no request object; a false flag returns null, a true one sends a new Data.
     */
    public static Subscription fetchHouseData(boolean addNetLogImpl, BeanSubscriber subscriber) {
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().fetchHouseData(new Data())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取厂房列表
     */
    public static Subscription fetchHouses(boolean addNetLogImpl, ReqHouses houses, BeanSubscriber subscriber) {
        // With the flag false the ReqHouses is ignored and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        // Paging and filters, if any, come only from the ReqHouses; nothing is added here.
        return getClient().fetchHouses(houses)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取厂房详情
     */
    public static Subscription fetchHouseById(boolean addNetLogImpl, ReqHousesId reqHousesId, BeanSubscriber subscriber) {
        // A false flag skips the detail request and returns null.
        if (!addNetLogImpl) {
            return null;
        }
        // The same ReqHousesId type also drives deleteHouse, fetchHouseSummary, fetchHouseStatus,
        // fetchHouseRecord and fetchHouseResult, so one object can be reused across them.
        return getClient().fetchHouseById(reqHousesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 添加厂房
     */
    public static Subscription saveHouse(boolean addNetLogImpl, ReqSaveHouse reqSaveHouse, BeanSubscriber subscriber) {
        // When false, nothing is saved and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        // saveHouse and updateHouse take the same ReqSaveHouse; the method called, not the object,
        // decides between add and update.
        return getClient().saveHouse(reqSaveHouse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 修改厂房
     */
    public static Subscription updateHouse(boolean addNetLogImpl, ReqSaveHouse reqSaveHouse, BeanSubscriber subscriber) {
        // With the flag false no update is sent and the caller gets null.
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().updateHouse(reqSaveHouse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 删除厂房
     */
    public static Subscription deleteHouse(boolean addNetLogImpl, ReqHousesId reqHousesId, BeanSubscriber subscriber) {
        // A false flag returns null and leaves the house in place.
        if (!addNetLogImpl) {
            return null;
        }
        // Each call subscribes a new chain, so a repeated call issues another delete request.
        return getClient().deleteHouse(reqHousesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 厂房获取带看、出价等
     */
    public static Subscription fetchHouseSummary(boolean addNetLogImpl, ReqHousesId reqSearchDetail, BeanSubscriber subscriber) {
        // When false, null is returned before the ReqHousesId is used.
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().fetchHouseSummary(reqSearchDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 厂房快速刷新
     */
    public static Subscription refreshFast(boolean addNetLogImpl, ReqFastRefresh reqFastRefresh, BeanSubscriber subscriber) {
        // With the flag false no refresh request is made and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().refreshFast(reqFastRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 厂房编辑状态
     */
    public static Subscription fetchHouseStatus(boolean addNetLogImpl, ReqHousesId reqHousesId, BeanSubscriber subscriber) {
        // A false flag skips the status request and returns null.
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().fetchHouseStatus(reqHousesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 厂房编辑记录
     */
    public static Subscription fetchHouseRecord(boolean addNetLogImpl, ReqHousesId reqHousesId, BeanSubscriber subscriber) {
        // When false, the record request is not sent and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().fetchHouseRecord(reqHousesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 我的综合数据
     */
    public static Subscription fetchCount(boolean addNetLogImpl, BeanSubscriber subscriber) {
        // Same flag rule; false means no request and a null return.
        if (!addNetLogImpl) {
            return null;
        }
        // A new Data is sent, so the result depends on no caller input.
        return getClient().fetchCount(new Data())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 每日自动刷新接口
     */
    public static Subscription refreshAuto(boolean addNetLogImpl, ReqAutoRefresh reqAutoRefresh, BeanSubscriber subscriber) {
        // With the flag false the auto-refresh request is skipped and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().refreshAuto(reqAutoRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 搜索工厂详情
     */
    public static Subscription searchDetail(boolean addNetLogImpl, ResSearchDetail resSearchDetail, BeanSubscriber subscriber) {
        // When false, null is returned and the ResSearchDetail is unused.
        if (!addNetLogImpl) {
            return null;
        }
        // The argument is a ResSearchDetail, the request type here, unlike
        // CustomerApi2.searchDetail, which takes a ReqSearchDetail.
        return getClient().searchDetail(resSearchDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 金融界
     */
    public static Subscription fetchPage(boolean addNetLogImpl, ReqPage reqPageRes, BeanSubscriber subscriber) {
        // A false flag returns null before the ReqPage is sent.
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().fetchPage(reqPageRes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 金融界房源分页搜索
     */
    public static Subscription searchNetStore(ReqSearchNetStore reqSearchNetStore, BeanSubscriber subscriber) {
        // No flag here: every call subscribes, so the caller always gets the Subscription from
        // subscribe rather than null.
        return getClient().searchHouses(reqSearchNetStore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Takes no flag and no request object; every call sends a new Data and subscribes.
     */
    public static Subscription fetchCommonData(BeanSubscriber subscriber) {
        return getClient().fetchCommonData(new Data())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取圈层及标签
     */
    public static Subscription fetchCircleAndLabel(ReqCircleAndLabelParams reqCircleAndLabelParams, BeanSubscriber subscriber) {
        // Also unflagged, so the ReqCircleAndLabelParams is always sent when this is called.
        return getClient().fetchCircleAndLabel(reqCircleAndLabelParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 发布写字楼
     */
    public static Subscription publishOffice(boolean addNetLogImpl, ReqPublishOffice reqPublishOffice, BeanSubscriber subscriber) {
        // With the flag false nothing is published and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().publishOffice(reqPublishOffice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取城市区域村镇
     */
    public static Subscription fetchCityAreaTown(boolean addNetLogImpl, ReqCityAreaTownWithoutGZ reqCityAreaTown, CallbackSubscriber subscriber) {
        // A false flag returns null; otherwise the result goes to a CallbackSubscriber rather than
        // the BeanSubscriber used elsewhere.
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().fetchCityAreaTown(reqCityAreaTown)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 新厂房：根据圈层ID对应村镇ID(targetId)获取厂房
     */
    public static Subscription searchHouses(boolean addNetLogImpl, ReqHouses reqHouses, BeanSubscriber subscriber) {
        // When false, null is returned and no search is made.
        if (!addNetLogImpl) {
            return null;
        }
        // The client's searchHouses is also called by searchNetStore, there with a
        // ReqSearchNetStore; here it gets a ReqHouses.
        return getClient().searchHouses(reqHouses)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 搜索工厂
     */
    public static Subscription searchFactory(ReqSearchNetStore reqSearchNetStore, BeanSubscriber<ResultSearchFactory> subscriber) {
        // No flag, and the subscriber is typed BeanSubscriber<ResultSearchFactory>, so the
        // compiler checks its result type, unlike the raw BeanSubscriber parameters elsewhere.
        return getClient().searchFactory(reqSearchNetStore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询工厂详情
     */
    public static Subscription fetchHouseResult(boolean addNetLogImpl, ReqHousesId reqHousesId, BeanSubscriber<ResultHouseDetail> subscriber) {
        // A false flag returns null; the typed BeanSubscriber<ResultHouseDetail> fixes the
        // expected result class at compile time.
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().fetchHouseResult(reqHousesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取首页的数据
     */
    public static Subscription fetchHomeData(boolean addNetLogImpl, BeanSubscriber<HomeDataBean> subscriber) {
        // With the flag false no home-page request is made and null is returned.
        if (!addNetLogImpl) {
            return null;
        }
        // A new Data per call; the BeanSubscriber<HomeDataBean> type ties the result to
        // HomeDataBean.
        return getClient().fetchHomeData(new Data())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 土地详情请求接口
     */
    public static Subscription saveLandDetail(boolean showHttpLoading, LandDetail landDetail, BeanSubscriber subscriber) {

        // The land methods gate on showHttpLoading the same way: false returns null and sends
        // nothing.
        if (!showHttpLoading) {
            return null;
        }
        return getClient().saveLandDetail(landDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询土地详情信息
     */
    public static Subscription fetchLandDetail(boolean showHttpLoading, ReqLandDetail reqLandDetail, BeanSubscriber subscriber) {
        // When showHttpLoading is false, null is returned before the ReqLandDetail is used.
        if (!showHttpLoading) {
            return null;
        }
        return getClient().fetchLandDetail(reqLandDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询棕地圈子列表
     */
    public static Subscription fetchLandList(boolean showHttpLoading, ReqLandList reqLandList, BeanSubscriber subscriber) {
        // A false showHttpLoading skips the list request and returns null.
        if (!showHttpLoading) {
            return null;
        }
        // fetchLandList and searchLandList take the same ReqLandList; only the method called
        // decides which client call runs.
        return getClient().fetchLandList(reqLandList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 根据关键字或者圈层类型搜索圈层列表
     */
    public static Subscription searchLandList(boolean showHttpLoading, ReqLandList reqLandList, BeanSubscriber subscriber) {
        // Same gate: false returns null, true sends the ReqLandList to searchLandList.
        if (!showHttpLoading) {
            return null;
        }
        return getClient().searchLandList(reqLandList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
