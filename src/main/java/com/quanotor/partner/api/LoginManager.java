/*
 * Fetches data from the server as RxJava subscriptions whose work starts on the io scheduler, in
 * two patterns. The cache-refresh methods handle each response in doOnNext. When the server
 * reports success with a non-empty payload, they save it to a file in the app storage directory
 * and/or rewrite a database table, then clear the matching in-memory manager. Their own Subscriber
 * does nothing with the data and only logs errors. The pass-through methods subscribe the caller's
 * BeanSubscriber and deliver results on the Android main thread. Every method except reportError
 * returns null without sending anything when query is false.
 */
package com.quanotor.partner.api;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.PatternLockMessage;
import com.quanotor.partner.common_lib.ReqAllCities;
import com.quanotor.partner.common_lib.ReqAllIndustry;
import com.quanotor.partner.common_lib.ReqAreaCatalog;
import com.quanotor.partner.common_lib.ReqCityLink;
import com.quanotor.partner.common_lib.ReqCode;
import com.quanotor.partner.common_lib.ReqErrorLog;
import com.quanotor.partner.common_lib.ReqLogin;
import com.quanotor.partner.common_lib.ReqLoginNew;
import com.quanotor.partner.common_lib.ReqLogout;
import com.quanotor.partner.common_lib.ReqRegister;
import com.quanotor.partner.common_lib.ReqReset;
import com.quanotor.partner.common_lib.ReqTownBranch;
import com.quanotor.partner.common_lib.ReqVerification;
import com.quanotor.partner.common_lib.ReqVersion;
import com.quanotor.partner.common_lib.ReqappVersion;
import com.quanotor.partner.common_lib.ReqgetCustomerGeo;
import com.quanotor.partner.common_lib.ResAllCities;
import com.quanotor.partner.common_lib.ResAllIndustry;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.common_lib.ResHouseCityAreaTown;
import com.quanotor.partner.common_lib.ResTown;
import com.quanotor.partner.common_lib.ResgetCustomerGeo;
import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.common_lib.ResultProvinces;
import com.quanotor.partner.common_lib.SetPatternLock;
import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.partner.data.CustomerManager;
import com.quanotor.partner.data.IndustryCache;
import com.quanotor.partner.data.RegionManager;
import com.quanotor.partner.data.SessionManager;
import com.quanotor.partner.data.TownManager;
import com.quanotor.partner.area.cache.AllCitiesTable;
import com.quanotor.partner.area.cache.ProvinceAreaTable;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.utils.LogUtils;

import java.io.File;

import retrofit2.Response;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Has only static members. Every request goes through getClient(), inherited from ApiManager. The
 * only state shared between calls is the two pending flags below.
 */
public class LoginManager extends ApiManager {

    /**
     * Gate for getAllCities. It starts true and is set false by the first successful all-cities
     * response in the process. After that, responses are processed only when the caller passes a
     * Handler. It is static and written from the response thread, so it lasts until the process
     * ends.
     */
    static boolean allCitiesPending = true;
    /**
     * Gate for getAreaCatalog with the same rules as allCitiesPending. The two flags are
     * independent, so closing one does not affect the other.
     */
    static boolean areaCatalogPending = true;

    /**
     * Asks for the server config relative to the given version. A response of type 1 replaces the
     * saved config file outright. Type 2 merges only the sections the server sent into the config
     * RegionManager currently holds. Either way the new version is stored on BaseApplication. The
     * returned Subscription can be unsubscribed to stop delivery, and null means no request was
     * made.
     */
    public static Subscription getVersion2(boolean query, final String version) {
        if (!query) {
            return null;
        }

        // There is no observeOn in this chain, so doOnNext and the Subscriber are not moved to the
        // main thread. doOnNext runs first for each response, which is why all file writing sits
        // there and not in onNext.
        return getClient().getConfig(new ReqVersion(version))
                .subscribeOn(Schedulers.io()).doOnNext(new Action1<Response<Bean<ResultConfig>>>() {
                    @Override
                    public void call(Response<Bean<ResultConfig>> response) {
                        handleResponse(response);
                    }

                    void handleResponse(Response<Bean<ResultConfig>> response) {
                        // A response with no body is only logged, and the saved config and version
                        // stay as they were. In Retrofit this covers a non-2xx HTTP status.
                        if (response == null || response.body() == null) {
                            LogUtils.logError("LoginManager getVersion response is null");
                        } else if (response.body().isSuccess()) {
                            ResultConfig data = response.body().getData();
                            // Only types 1 and 2 are handled. Any other type saves nothing and
                            // leaves the config version unchanged, so the next call still sends
                            // the old version.
                            switch (data.getType()) {
                                case 1: //更新所有的
                                    // Type 1 writes the whole server object to partner.config,
                                    // overwriting the previous file. It does not merge.
                                    FileUtils.saveObject(BaseApplication.instance.getStorageDir().getAbsolutePath()
                                            + File.separator + "partner.config", data);
                                    // RegionManager is cleared after the write, so it is not left
                                    // holding state from before the new file. When no instance
                                    // exists, the clear is skipped.
                                    if (RegionManager.getInstance() != null) {
                                        RegionManager.getInstance().clear();
                                    }
                                    // The version is stored only after the file is saved. If the
                                    // save step throws, the stored version stays behind the file
                                    // on disk.
                                    BaseApplication.instance.setConfigVersion(data.getVersion());
                                    break;
                                case 2:// 更新部分
                                    // Type 2 starts from RegionManager's current config object and
                                    // overwrites it section by section. A section that is null in
                                    // the response keeps its local value. For example, if the
                                    // server sends only url and dict, then image, house, point, im
                                    // and clientSetting are kept unchanged.
                                    ResultConfig localData = RegionManager.getInstance().getConfig();
                                    if (data.getImage() != null) {
                                        localData.setImage(data.getImage());
                                    }
                                    if (data.getHouse() != null) {
                                        localData.setHouse(data.getHouse());
                                    }
                                    if (data.getPoint() != null) {
                                        localData.setPoint(data.getPoint());
                                    }
                                    if (data.getUrl() != null) {
                                        localData.setUrl(data.getUrl());
                                    }
                                    if (data.getIm() != null) {
                                        localData.setIm(data.getIm());
                                    }
                                    if (data.getDict() != null) {
                                        localData.setDict(data.getDict());
                                    }
                                    if (data.getClientSetting() != null) {
                                        localData.setClientSetting(data.getClientSetting());
                                    }
                                    // The merged object is written back to the same partner.config
                                    // path that type 1 uses. Both types therefore leave one
                                    // complete config file.
                                    FileUtils.saveObject(BaseApplication.instance.getStorageDir().getAbsolutePath()
                                            + File.separator + "partner.config", localData);
                                    if (RegionManager.getInstance() != null) {
                                        RegionManager.getInstance().clear();
                                    }
                                    BaseApplication.instance.setConfigVersion(data.getVersion());
                                    break;
                            }
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Logs only when the throwable has a cause. The subscriber's onError logs
                    // every error, so errors with a cause are logged a second time.
                    void handleError(Throwable e) {
                        if (e.getCause() != null) {
                            Log.e("LoginManager.getVersion", "=======> Message:" + e.getMessage());
                        }
                    }
                })
                .subscribe(new Subscriber<Response<Bean<ResultConfig>>>() {
                    @Override
                    public void onNext(Response<Bean<ResultConfig>> beanL) {
                        handleResponse(beanL);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("LoginManager.getVersion", "=======> Message:" + e.getMessage(), e);
                    }

                    void handleResponse(Response<Bean<ResultConfig>> response) {
                    }
                });
    }

    /**
     * Fetches the province/city menu for the given id. The response data is saved to
     * linkCity.city, which RegionManager then picks up after being cleared. The handling follows
     * getVersion2: a missing body is logged, and a body that is not successful is ignored.
     */
    public static Subscription getCityLink(boolean query, int id) {
        if (!query) {
            return null;
        }
        return getClient().getGeoMenu(new ReqCityLink(id))
                .subscribeOn(Schedulers.io()).doOnNext(new Action1<Response<Bean<ResultProvinces>>>() {
                    @Override
                    public void call(Response<Bean<ResultProvinces>> response) {
                        handleResponse(response);
                    }

                    void handleResponse(Response<Bean<ResultProvinces>> response) {
                        if (response == null || response.body() == null) {
                            LogUtils.logError("LoginManager getGeoMenu response is null");
                        } else if (response.body().isSuccess()) {
                            ResultProvinces data = response.body().getData();
                            // An empty provinces list keeps the previous linkCity.city and leaves
                            // RegionManager untouched. An empty answer never wipes the cache.
                            if (!data.getProvinces().isEmpty()) {
                                FileUtils.saveObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator + "linkCity.city", data);
                                if (RegionManager.getInstance() != null) {
                                    RegionManager.getInstance().clear();
                                }
                            }
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Same cause-only logging as the other doOnError handlers in this class, under
                    // the getGeoMenu tag.
                    void handleError(Throwable e) {
                        if (e.getCause() != null) {
                            Log.e("LoginManager.getGeoMenu", "=======> Message:" + e.getMessage());
                        }
                    }
                })
                .subscribe(new Subscriber<Response<Bean<ResultProvinces>>>() {
                    // Does no processing; the work is in doOnNext. This Subscriber exists so the
                    // chain is subscribed and its errors are logged.
                    @Override
                    public void onNext(Response<Bean<ResultProvinces>> beanL) {
                        handleResponse(beanL);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("LoginManager.getGeoMenu", "=======> Message:" + e.getMessage(), e);
                    }

                    void handleResponse(Response<Bean<ResultProvinces>> response) {
                    }
                });
    }


    /**
     * 获取行业
     */

    public static Subscription getAllIndustry(boolean query, int stamp, final Handler handler) {
        // getAllIndustry asks for the industry list newer than stamp. A non-empty successful list
        // is saved to industry.list and IndustryCache is cleared. With query false, no request is
        // sent and null is returned.
        if (!query) {
            return null;
        }
        return getClient().findAllIndustry(new ReqAllIndustry(stamp)).subscribeOn(Schedulers.io())
                .doOnNext(new Action1<Response<Bean<ResAllIndustry>>>() {
                    @Override
                    public void call(Response<Bean<ResAllIndustry>> response) {
                        handleResponse(response);
                    }

                    void handleResponse(Response<Bean<ResAllIndustry>> response) {
                        if (response == null || response.body() == null) {
                            LogUtils.logError("LoginManager getIndusTry response is null");
                        } else if (response.body().isSuccess()) {
                            ResAllIndustry data = response.body().getData();
                            if (!data.getIndustries().isEmpty()) {
                                // This is the only cache method that passes its Handler to the
                                // file helper. No Message is built in this class for industries;
                                // any signal to the caller comes from saveObjectWithCallback.
                                FileUtils.saveObjectWithCallback(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator + "industry.list", data,handler );
                                // IndustryCache is cleared right after the save call returns. This
                                // step is skipped when no instance exists.
                                if (IndustryCache.getInstance() != null) {
                                    IndustryCache.getInstance().clear();
                                }
                            }
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Logs under the getIndusTr tag only when the error has a cause. The
                    // Subscriber below logs every error again with its trace.
                    void handleError(Throwable e) {
                        if (e.getCause() != null) {
                            Log.e("LoginManager.getIndusTr", "=======> Message:" + e.getMessage());
                        }
                    }
                })
                .subscribe(new Subscriber<Response<Bean<ResAllIndustry>>>() {
                    @Override
                    public void onNext(Response<Bean<ResAllIndustry>> beanL) {
                        handleResponse(beanL);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("LoginManager.getIndusTr", "=======> Message:" + e.getMessage(), e);
                    }

                    void handleResponse(Response<Bean<ResAllIndustry>> response) {
                    }
                });
    }

    /**
     * 获取物理区域
     */
    public static Subscription getAreaCatalog(boolean query, int version, final Handler handler) {
        // getAreaCatalog fetches the physical area catalog for the given version. When a newer
        // catalog arrives, it saves it to areaCatalog.list and rebuilds ProvinceAreaTable on a
        // separate thread. It then refreshes SessionManager and, if a Handler was given, sends it
        // the data as JSON.
        if (!query) {
            return null;
        }
        return getClient().getDistrict(new ReqAreaCatalog(version))
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<Response<Bean<ResAreaCatalog>>>() {
                    @Override
                    public void call(Response<Bean<ResAreaCatalog>> response) {
                        handleResponse(response);
                    }

                    void handleResponse(Response<Bean<ResAreaCatalog>> response) {
                        if (response == null || response.body() == null) {
                            LogUtils.logError("LoginManager getAreaCatalog response is null");
                        } else if (areaCatalogPending || handler != null) {
                            if (response.body().isSuccess()) {
                                // The flag closes on any successful body, even when the version
                                // check or the empty-list check below skips the update. A first
                                // response that carries an old version still stops later calls
                                // that have no Handler.
                                areaCatalogPending = false;
                                int currVersion = response.body().getData().getVersion();
                                // Updates when the stored version is lower than the server's, or
                                // when the server sends 0. Example: stored 5 and server 7 updates;
                                // stored 5 and server 5 skips; server 0 updates whatever is
                                // stored.
                                if (BaseApplication.instance.getAreaCatalogVersion() < currVersion || currVersion == 0) {
                                    final ResAreaCatalog data = response.body().getData();
                                    // A null or empty area list leaves the stored version, the
                                    // file and the table unchanged, even when the version is
                                    // newer.
                                    if (data.getAreas() != null && !data.getAreas().isEmpty()) {
                                        // The new version is stored, and the file written, before
                                        // the table rewrite thread starts. The version can
                                        // therefore show as current while the table is still being
                                        // rebuilt.
                                        BaseApplication.instance.setAreaCatalogVersion(currVersion);
                                        FileUtils.saveObject(BaseApplication.instance.getStorageDir().getAbsolutePath()
                                                + File.separator + "areaCatalog.list" , data);
                                        // 更新数据库数据
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ProvinceAreaTable table = new ProvinceAreaTable();
                                                // The table is reset before inserting, so after the
                                                // loop it holds exactly the server list. Columns are
                                                // filled from code to ID, name to NAME and spell to
                                                // PINYIN.
                                                table.reset();
                                                for (int i = 0; i < data.getAreas().size(); i++) {
                                                    ResAreaCatalog.ProvinceAreas provinceAreas = data.getAreas().get(i);
                                                    ContentValues contentValues = new ContentValues();
                                                    contentValues.put(ProvinceAreaTable.ID_COLUMN, provinceAreas.getCode());
                                                    contentValues.put(ProvinceAreaTable.NAME_COLUMN, provinceAreas.getName());
                                                    contentValues.put(ProvinceAreaTable.PINYIN_COLUMN, provinceAreas.getSpell());
                                                    table.insert(contentValues);
                                                }
                                                // SessionManager is refreshed only after every row
                                                // is inserted, so the refresh sees the complete
                                                // table.
                                                SessionManager.getInstance().refresh();

                                                // The Handler gets the whole ResAreaCatalog
                                                // serialized by Gson under the key model. The
                                                // message is handled on the Handler's own looper
                                                // thread, not on this worker thread.
                                                if (handler != null) {
                                                    Message msg = handler.obtainMessage();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("model", new Gson().toJson(data));
                                                    msg.setData(bundle);
                                                    msg.sendToTarget();
                                                }
                                            }
                                        }).start();

                                    }
                                }
                            }
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Logs under the Catalog tag only when the error has a cause. onError below
                    // logs all errors with their trace.
                    void handleError(Throwable e) {
                        if (e.getCause() != null) {
                            Log.e("LoginManager.Catalog", "=======> Message:" + e.getMessage());
                        }
                    }
                })
                .subscribe(new Subscriber<Response<Bean<ResAreaCatalog>>>() {
                    @Override
                    public void onNext(Response<Bean<ResAreaCatalog>> beanL) {
                        handleResponse(beanL);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("LoginManager.Catalog", "=======> Message:" + e.getMessage(), e);
                    }

                    void handleResponse(Response<Bean<ResAreaCatalog>> response) {
                    }
                });
    }

    /**
     * Fetches the city list newer than stamp. Unlike getAreaCatalog, it writes no file. A newer,
     * non-empty list only rebuilds AllCitiesTable on a separate thread, refreshes SessionManager
     * and, if a Handler was given, sends it the data as JSON. It shares the same once-per-process
     * gate pattern through allCitiesPending.
     */
    public static Subscription getAllCities(boolean query, int stamp, final Handler handler) {
        if (!query) {
            return null;
        }
        return getClient().getAllCities(new ReqAllCities(stamp))
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<Response<Bean<ResAllCities>>>() {
                    @Override
                    public void call(Response<Bean<ResAllCities>> response) {
                        handleResponse(response);
                    }

                    void handleResponse(Response<Bean<ResAllCities>> response) {
                        if (response == null || response.body() == null) {
                            LogUtils.logError("LoginManager getAllCities response is null");
                        } else {

                            // Logs the response code for every response that has a body, before
                            // the gate or the success check is applied.
                            LogUtils.logError("code code", response.body().getCode() + "code");
                            // Same gate as getAreaCatalog. Only the first successful response
                            // passes, unless a Handler is supplied.
                            if (allCitiesPending || handler != null) {
                                if (response.body().isSuccess()) {
                                    // Closes the gate on any successful body, even when the
                                    // version or empty-list checks below stop the update.
                                    allCitiesPending = false;
                                    int currVersion = response.body().getData().getVersion();
                                    // Same rule as the area catalog: update when the stored
                                    // version is lower than the server's, or when the server sends
                                    // 0. For example, stored 3 and server 4 updates.
                                    if (BaseApplication.instance.getAllCitiesVersion() < currVersion || currVersion == 0) {
                                        final ResAllCities data = response.body().getData();
                                        if (data.getCities() != null && !data.getCities().isEmpty()) {
                                            // The version is recorded before the table rewrite
                                            // thread runs, so it can show as current while the
                                            // rows are still being inserted.
                                            BaseApplication.instance.setAllCitiesVersion(currVersion);
                                            LogUtils.logError("code code", response.body().getCode() + "code");
                                            // 更新数据库数据
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AllCitiesTable table = new AllCitiesTable();
                                                    // The table is reset and then filled with one row
                                                    // per city, mapping cityId, name and pinyin to the
                                                    // id, name and pinyin columns. It ends up mirroring
                                                    // the server list.
                                                    table.reset();
                                                    for (int i = 0; i < data.getCities().size(); i++) {
                                                        ResAllCities.CitiesBean citiesBean = data.getCities().get(i);
                                                        ContentValues contentValues = new ContentValues();
                                                        contentValues.put(AllCitiesTable.idColumn, citiesBean.getCityId());
                                                        contentValues.put(AllCitiesTable.nameColumn, citiesBean.getName());
                                                        contentValues.put(AllCitiesTable.pinyinColumn, citiesBean.getPinyin());
                                                        table.insertCity(contentValues);
                                                    }
                                                    // SessionManager is refreshed only after all inserts
                                                    // finish.
                                                    SessionManager.getInstance().refresh();

                                                    // With a Handler, the whole ResAllCities is
                                                    // serialized to JSON under the key model, logged,
                                                    // and sent to the Handler's thread. Without one,
                                                    // nothing is sent.
                                                    if (handler != null) {
                                                        Message msg = handler.obtainMessage();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("model", new Gson().toJson(data));
                                                        LogUtils.logError("login", new Gson().toJson(data));
                                                        msg.setData(bundle);
                                                        msg.sendToTarget();
                                                    }
                                                }
                                            }).start();
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    void handleError(Throwable e) {
                        if (e.getCause() != null) {
                            Log.e("LoginManager.AllCities", "=======> Message:" + e.getMessage());
                        }
                    }
                })
                .subscribe(new Subscriber<Response<Bean<ResAllCities>>>() {
                    @Override
                    public void onNext(Response<Bean<ResAllCities>> beanL) {
                        handleResponse(beanL);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("LoginManager.AllCities", "=======> Message:" + e.getMessage(), e);
                    }

                    void handleResponse(Response<Bean<ResAllCities>> response) {
                    }
                });
    }


    /**
     * Fetches town branches newer than stamp. On a successful, non-empty list it saves town.city
     * and clears TownManager. No Handler is involved, so the caller sees no result directly.
     */
    public static Subscription getTownBranch(boolean query, int stamp) {
        if (!query) {
            return null;
        }
        return getClient().getAreaTownBranch(new ReqTownBranch(stamp))
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<Response<Bean<ResTown>>>() {
                    @Override
                    public void call(Response<Bean<ResTown>> response) {
                        handleResponse(response);
                    }

                    void handleResponse(Response<Bean<ResTown>> response) {
                        if (response == null || response.body() == null) {
                            LogUtils.logError("LoginManager getAreaTownBranch response is null");
                        } else if (response.body().isSuccess()) {
                            ResTown data = response.body().getData();
                            // An empty list keeps the old town.city and leaves TownManager as it
                            // is.
                            if (!data.getList().isEmpty()) {
                                FileUtils.saveObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator + "town.city", data);
                                // Unlike the RegionManager and IndustryCache clears elsewhere in
                                // this class, this call has no instance null check.
                                TownManager.getInstance().clear();
                            }
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Logs under the TownBranch tag only when the error has a cause.
                    void handleError(Throwable e) {
                        if (e.getCause() != null) {
                            Log.e("LoginManager.TownBranch", "=======> Message:" + e.getMessage());
                        }
                    }
                })
                .subscribe(new Subscriber<Response<Bean<ResTown>>>() {
                    @Override
                    public void onNext(Response<Bean<ResTown>> beanL) {
                        handleResponse(beanL);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("LoginManager.TownBranch", "=======> Message:" + e.getMessage(), e);
                    }

                    void handleResponse(Response<Bean<ResTown>> response) {
                    }
                });
    }

    /**
     * Fetches the house search areas with an empty Data body. A successful, non-empty list is
     * saved to discSearchArea.list. No manager is cleared here, so any in-memory copy is left as
     * it was.
     */
    public static Subscription getHouseCityAreaTown(boolean query) {
        if (!query) {
            return null;
        }
        return getClient().getHouseCityAreaTown(new Data())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<Response<Bean<ResHouseCityAreaTown>>>() {
                    @Override
                    public void call(Response<Bean<ResHouseCityAreaTown>> response) {
                        handleResponse(response);
                    }

                    void handleResponse(Response<Bean<ResHouseCityAreaTown>> response) {
                        if (response == null || response.body() == null) {
                            LogUtils.logError("LoginManager getHouseCityAreaTown response is null");
                        } else if (response.body().isSuccess()) {
                            ResHouseCityAreaTown data = response.body().getData();
                            // An empty list leaves the previous discSearchArea.list in place.
                            if (!data.getList().isEmpty()) {
                                FileUtils.saveObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator + "discSearchArea.list", data);

                            }
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Logs only when the error has a cause. The Subscriber's onError logs every
                    // error under the same tag.
                    void handleError(Throwable e) {
                        if (e.getCause() != null) {
                            Log.e("getHouseCityAreaTown", "=======> Message:" + e.getMessage());
                        }
                    }
                })
                .subscribe(new Subscriber<Response<Bean<ResHouseCityAreaTown>>>() {
                    @Override
                    public void onNext(Response<Bean<ResHouseCityAreaTown>> beanL) {
                        handleResponse(beanL);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getHouseCityAreaTown", "=======> Message:" + e.getMessage(), e);
                    }

                    void handleResponse(Response<Bean<ResHouseCityAreaTown>> response) {
                    }
                });
    }

    /**
     * Calls the same endpoint as getTownBranch, but writes no file and clears nothing. The raw
     * response goes to the caller's subscriber on the main thread, so the caller decides what to
     * do with it.
     */
    public static Subscription getTownBranchAsync(boolean query, int stamp, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        return getClient().getAreaTownBranch(new ReqTownBranch(stamp))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the app-version request as given. The caller's subscriber receives the result on the
     * main thread, and nothing is cached here.
     */
    public static Subscription getVersionAsync(ReqappVersion req, boolean query, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        return getClient().getAppVersion(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 登陆
     */
    public static Subscription login(boolean query, ReqLogin req, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        // Subscribing starts the request. The result reaches the caller's BeanSubscriber on the
        // main thread, and nothing is stored in this class.
        return getClient().login(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 登陆
     */
    public static Subscription loginAlternate(boolean query, ReqLogin req, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        // Same pattern as login, but it calls the loginVerification endpoint with the same
        // ReqLogin body.
        return getClient().loginVerification(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取默认数据
     */
    public static Subscription loadDefaultData(boolean query, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        // Sends an empty Data body to the validateToken endpoint. The caller's subscriber
        // interprets the result on the main thread.
        return getClient().validateToken(new Data())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 发送验证码
     */
    public static Subscription sendCode(boolean query, ReqCode req, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        // Passes the ReqCode to getUserCode. All handling of the reply belongs to the subscriber.
        return getClient().getUserCode(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 注册
     */
    public static Subscription register(boolean query, ReqRegister req, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        // Passes the ReqRegister unchanged. Its result arrives on the main thread.
        return getClient().register(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 重置密码
     */
    public static Subscription resetPassword(boolean query, ReqReset req, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        // Passes the ReqReset unchanged to resetPassword, with the result delivered on the main
        // thread.
        return getClient().resetPassword(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static Subscription logout(boolean query, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        // The token is read from BaseApplication when this method is called, not when the request
        // is sent. A token changed afterwards does not affect this request.
        BaseApplication app = BaseApplication.instance;
        // The ReqLogout carries only that token. Nothing in this method clears local session
        // state; any cleanup is left to the subscriber.
        return getClient().logout(new ReqLogout(app.getToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Fetches customer geography newer than stamp. A successful, non-empty city list is saved to
     * customergeo.city and CustomerManager is cleared. Like the other cache methods, the
     * Subscriber only logs errors.
     */
    public static Subscription getCustomerGeo(boolean query, int stamp) {
        if (!query) {
            return null;
        }
        return getClient().getCustomerGeo(new ReqgetCustomerGeo(stamp))
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<Response<Bean<ResgetCustomerGeo>>>() {
                    @Override
                    public void call(Response<Bean<ResgetCustomerGeo>> response) {
                        handleResponse(response);
                    }

                    void handleResponse(Response<Bean<ResgetCustomerGeo>> response) {
                        if (response == null || response.body() == null) {
                            LogUtils.logError("LoginManager getCustomerGeo response is null");
                        } else if (response.body().isSuccess()) {
                            ResgetCustomerGeo data = response.body().getData();
                            // An empty city list keeps the previous file and leaves
                            // CustomerManager as it is.
                            if (!data.getCities().isEmpty()) {
                                FileUtils.saveObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator + "customergeo.city", data);
                                CustomerManager.getInstance().clear();
                            }
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Logs under the getCustome tag only when the error has a cause. onError logs
                    // every error with its stack trace.
                    void handleError(Throwable e) {
                        if (e.getCause() != null) {
                            Log.e("LoginManager.getCustome", "=======> Message:" + e.getMessage());
                        }
                    }
                })
                .subscribe(new Subscriber<Response<Bean<ResgetCustomerGeo>>>() {
                    @Override
                    public void onNext(Response<Bean<ResgetCustomerGeo>> beanL) {
                        handleResponse(beanL);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("LoginManager.getCustome", "=======> Message:" + e.getMessage(), e);
                    }

                    void handleResponse(Response<Bean<ResgetCustomerGeo>> response) {
                    }
                });
    }

    /**
     * 获取用户信息
     */
    public static Subscription loadUserData(boolean query, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        // Requests the current user with an empty Data body. The user data is returned only to the
        // subscriber, on the main thread.
        return getClient().getUser(new Data())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 上传日志
     */
    public static Subscription reportError(ReqErrorLog req, final BeanSubscriber subscriber) {
        // The only method here without a query flag. It always sends the error log and always
        // returns a Subscription.
        return getClient().saveErrorLog(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 校验
     */

    public static Subscription verify(boolean query, ReqVerification req, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        // Sends the ReqVerification to getVerificationCode. The result goes to the subscriber on
        // the main thread.
        return getClient().getVerificationCode(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static Subscription loginNew(boolean query, ReqLoginNew req, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        // Same pass-through pattern, using ReqLoginNew and the loginWithNewApi endpoint.
        return getClient().loginWithNewApi(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 设置手势密码
     */
    public static Subscription setPatternLock(boolean query, SetPatternLock lock, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        // Sends the SetPatternLock to the setPatternLock endpoint and delivers the result on the
        // main thread.
        return getClient().setPatternLock(lock)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the same SetPatternLock type to the editPatternLock endpoint.
     */
    public static Subscription updatePatternLock(boolean query, SetPatternLock lock, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        return getClient().editPatternLock(lock)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the SetPatternLock to the closePatternLock endpoint.
     */
    public static Subscription resetPatternLock(boolean query, SetPatternLock lock, final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        return getClient().closePatternLock(lock)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the PatternLockMessage to the closeLock endpoint. The result goes to the subscriber on
     * the main thread.
     */
    public static Subscription sendPatternMessage(boolean query, PatternLockMessage lockMessage,
                                          final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        return getClient().closeLock(lockMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the PatternLockMessage to the unLock endpoint.
     */
    public static Subscription checkPatternMessage(boolean query, PatternLockMessage lockMessage,
                                           final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        return getClient().unLock(lockMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the PatternLockMessage to the editLock endpoint.
     */
    public static Subscription updatePatternMessage(boolean query, PatternLockMessage lockMessage,
                                            final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        return getClient().editLock(lockMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the SetPatternLock to the validateLock endpoint, with the result observed on the main
     * thread.
     */
    public static Subscription clearPatternLock(boolean query, SetPatternLock lock,
                                        final BeanSubscriber subscriber) {
        if (!query) {
            return null;
        }
        return getClient().validateLock(lock)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
