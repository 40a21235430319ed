package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.ReqOcr;
import com.quanotor.partner.common_lib.ResOcr;
import com.quanotor.partner.http.HttpManager;

import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Business card recognition of an uploaded card image.
 */
public class OcrApi {

    public static void recognizeCard(ReqOcr req, Subscriber<Response<ResOcr>> subscriber) {
        HttpManager.getInstance().create(CustomerService.class).recognizeCard(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
