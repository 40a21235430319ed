/*
 * Singleton ImManager that sets the IM API's base URL from NimCommonContext and exposes two calls.
 * Each runs the request on the IO scheduler and delivers the result on the Android main thread.
 * imFirstAdd handles its own result by writing a local database flag. getImInfo leaves the result
 * to a caller-supplied CallBack1.
 */
package com.quanotor.im.http;

import android.content.ContentValues;

import com.quanotor.im.NimCommonContext;
import com.quanotor.im.bean.Bean;
import com.quanotor.im.bean.Data;
import com.quanotor.im.bean.ReqImFirstChat;
import com.quanotor.im.bean.ReqItemInfo;
import com.quanotor.im.dbs.DatabaseManager;
import com.quanotor.im.dbs.dao.MsgUserInfoDao;
import com.quanotor.partner.log.Logger;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImManager extends ImClient{


    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ImManager mInstance;

    @Override
    public String genEndPoint() {
        // Read at call time, so NimCommonContext must hold the base URL before the API is first
        // built.
        return NimCommonContext.getInstance().getBaseUrl();
    }

    public static ImManager getInstance() {
        if (mInstance == null) {
            synchronized (ImManager.class) {
                if (mInstance == null) {
                    mInstance = new ImManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Fire-and-forget: the caller receives only the Subscription, and errors are merely logged.
     */
    public Subscription imFirstAdd(final ReqImFirstChat req){
        Subscriber<Response<Bean<Data>>> observe = new Subscriber<Response<Bean<Data>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e("imFirstAdd", e);
            }

            @Override
            public void onNext(Response<Bean<Data>> response) {
                // Only a Bean reporting success touches the database. A failed Bean is ignored
                // silently.
                if (response.body().isSuccess()) {
                    Logger.i((Object) "imFirstAdd net success");
                    // Opens the database with the shared context, updates one row, then closes it.
                    // The context must be set first.
                    DatabaseManager.instance().initCtx(NimCommonContext.getInstance().getContext());
                    MsgUserInfoDao userDao = new MsgUserInfoDao();
                    ContentValues contentValues = new ContentValues();
                    // The USER_IS_FIRST column of the row for req.getTo() is set to that same
                    // value.
                    contentValues.put(MsgUserInfoDao.USER_IS_FIRST, req.getTo());
                    userDao.update(contentValues, req.getTo());
                    DatabaseManager.instance().closeDB();
                }
            }
        };

        return getApi().imFirstAdd(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observe);
    }

    /**
     * Error mapping and the loading dialog come from the CallBack1 passed in.
     */
    public Subscription getImInfo(ReqItemInfo reqItemInfo,CallBack1 callBack){
        return getApi().getImInfo(reqItemInfo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }
}
