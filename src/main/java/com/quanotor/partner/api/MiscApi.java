/*
 * Fetches settings: with the flag true, a new Data goes to the shared client's loadSettings and
 * the BeanSubscriber gets the result on the Android main thread; with it false, null is returned
 * and nothing is sent.
 */
package com.quanotor.partner.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 杂七杂八的接口
 */

public class MiscApi extends ApiManager {
    /**
     * 其他接口
     */
    public static Subscription fetchSettings(boolean addNetLogImpl, BeanSubscriber subscriber) {
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().loadSettings(new Data())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
