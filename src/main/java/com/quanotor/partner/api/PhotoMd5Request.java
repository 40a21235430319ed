/*
 * Requests image MD5 data through the ApiManager client. When the response reports success, it
 * passes the returned data and img to ImagePickerUtils.copyUrlsByMd5 before the subscriber
 * receives the same response.
 */
package com.quanotor.partner.api;

import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.utils.ImagePickerUtils;
import com.quanotor.partner.utils.LogUtils;

import retrofit2.Response;
import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoMd5Request extends ApiManager{


        public static Subscription requestMd5(boolean ready, final ReqMd5 params, final ResultMd5 img, BeanSubscriber subscriber){
            // doOnNext sits after observeOn, so the copy runs on the Android main thread. When
            // ready is false, no request is made and null is returned.
            return ready ? getClient().getImageMd5(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1() {
                        @Override
                        public void call(Object o) {
                            Response<Bean<ResultMd5>> resultMd5BeanResponse = (Response<Bean<ResultMd5>>) o;
                            // Returning here only skips the copy: doOnNext does not filter, so the
                            // subscriber still receives the response with its null body.
                            if (resultMd5BeanResponse==null||resultMd5BeanResponse.body()==null){
                                LogUtils.logError("PhotoManager md5 is null");
                                return;
                            }
                            if (resultMd5BeanResponse.body().isSuccess()){
                                ImagePickerUtils.copyUrlsByMd5(resultMd5BeanResponse.body().getData(),img);
                            }
                        }
                    })
                    .subscribe(subscriber) : null;
        }





}
