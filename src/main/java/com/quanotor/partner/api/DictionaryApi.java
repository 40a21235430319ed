/*
 * Fetches one type of dictionary from the server and caches it as JSON in the application
 * preferences, using the type string as the key. The request runs on the IO scheduler, and an
 * inline BeanSubscriber handles the reply on the main thread. The caller gets back only the
 * Subscription; the lasting effect is the stored preference, or a toast when the server reports
 * failure.
 */
package com.quanotor.partner.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqDictionaryType;
import com.quanotor.partner.common_lib.ResDictionaryType;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;

import com.orhanobut.logger.Logger;

import retrofit2.Response;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DictionaryApi extends ApiManager {
    /**
     * @param isShowDialog false 时不发请求，直接返回 null
     * @param context      BeanSubscriber -> context
     * @param type         {@see ReqDictionaryType}
     */
    public static Subscription loadDictionary(boolean isShowDialog, final Context context, final String type) {
        if (!isShowDialog) {
            return null;
        }
        // The type string both selects the dictionary on the server and becomes the preference key
        // below.
        ReqDictionaryType reqDictionaryType = new ReqDictionaryType(type);
        return getClient().getDictionaryByType(reqDictionaryType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BeanSubscriber<ResDictionaryType>(context) {
                    @Override
                    public void onResponses(Response<Bean<ResDictionaryType>> bean) {
                        if (bean.body().isSuccess()) {
                            // Gson writes a null data field as the text null, so that string and
                            // an empty one are both skipped and any value cached earlier survives.
                            String json = new Gson().toJson(bean.body().getData());
                            if (!TextUtils.isEmpty(json) && !TextUtils.equals("null", json)) {
                                BaseApplication.instance.setPref(type, json);
                            }
                        } else {
                            // A reply that is not a success shows its message as a short toast and
                            // leaves the cache untouched.
                            ToastUtils.showShortToast(context, bean.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailures(NonoException obj) {
                        // Failures only log their display message; the user sees nothing and the
                        // cache is unchanged.
                        Logger.d((Object) obj.getDisplayMessage());
                    }
                });

    }
}
