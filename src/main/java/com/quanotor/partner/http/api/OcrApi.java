package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.ReqOcr;
import com.quanotor.partner.common_lib.ResOcr;
import com.quanotor.partner.http.HttpManager;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Business-card recognition of a card picture already uploaded (ReqOcr holds its URL); the answer is the
 * recognition result itself (ResOcr), not a Bean.
 */
public class OcrApi {

    public interface Service {
        @POST("broker/image/ocr")
        Observable<Response<ResOcr>> recognizeCard(@Body ReqOcr bean);
    }

    public static Subscription recognizeCard(ReqOcr req, Subscriber<? super Response<ResOcr>> subscriber) {
        return HttpManager.getInstance().create(Service.class).recognizeCard(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
