package com.quanotor.partner.api;

import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.utils.ImagePickerUtils;
import com.quanotor.partner.utils.LogUtils;

public class PhotoMd5Request extends ApiManager{


        /**
         * Same ready/null rule as the other helpers. img is final so the callback below can fill
         * it.
         */
        public static rx.j requestMd5(boolean ready, final ReqMd5 params, final ResultMd5 img, BeanSubscriber subscriber){
            return ready ? getClient().requestMd5(params).d(rx.f.c.e()).a(rx.a.b.a_2.a())
                    .c(new rx.c.c() {
                        @Override
                        public void call(Object o) {
                            retrofit2.l<Bean<ResultMd5>> resultMd5BeanResponse = (retrofit2.l<Bean<ResultMd5>>) o;
                            // A null response or null f() result is only logged, and img is left
                            // unchanged.
                            if (resultMd5BeanResponse==null||resultMd5BeanResponse.f()==null){
                                LogUtils.logError("PhotoManager md5 is null");
                                return;
                            }
                            // img is updated from the returned data only when the response reports
                            // success.
                            if (resultMd5BeanResponse.f().isSuccess()){
                                ImagePickerUtils.copyUrlsByMd5(resultMd5BeanResponse.f().getData(),img);
                            }
                        }
                    })
                    .b(subscriber) : null;
        }





}
