package com.quanotor.im.http;

import com.quanotor.im.bean.Bean;
import com.quanotor.im.bean.Data;
import com.quanotor.im.bean.ReqImFirstChat;
import com.quanotor.im.bean.ReqItemInfo;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The IM calls of the app's server (at NimCommonContext's base URL).
 */
public interface ImApi {

    @POST("broker/im/getImInfo")
    Observable<Response<Bean<Data>>> getImInfo(@Body ReqItemInfo req);

    @POST("broker/im/imFirstAdd")
    Observable<Response<Bean<Data>>> imFirstAdd(@Body ReqImFirstChat req);
}
