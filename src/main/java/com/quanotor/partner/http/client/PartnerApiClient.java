/*
 * Retrofit client that reads its base URL and token from the shared RequestSession and lazily
 * creates one BrokerApi service. Its intercept method stamps each outgoing request with device,
 * version, channel and token headers before passing it down the chain.
 */
package com.quanotor.partner.http.client;

import android.os.Build;

import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.http.BaseRetrofitClient;
import com.quanotor.partner.http.app.RequestSession;
import com.quanotor.partner.http.format.AppInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求客户端，为每个请求添加公共请求头
 */
public class PartnerApiClient extends BaseRetrofitClient {


    @Override
    public Object getApi() {
        return getApi2();
    }

    /**
     * 获取服务器地址
     */
    @Override
    public String getBaseUrl() {
        return RequestSession.getInstance().baseUrl;
    }

    /**
     * 获取接口
     */
    public BrokerApi getApi2() {
        // Caches the created proxy in the inherited service field, so createService runs only on
        // the first call.
        if (service == null) {
            service = createService(BrokerApi.class);
        }
        return (BrokerApi) service;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String versionName = AppInfo.getInstance().getVersionName();
        String osVersion = Build.VERSION.RELEASE;
        int width = AppInfo.getScreenWidth();
        int height = AppInfo.getScreenHeight();
        float scale = AppInfo.getScreenDensity();
        String channelName = BaseApplication.channelName;
        // Builds a User-Agent such as
        // partner/<version>(Android;<os>;1080*1920;Scale=3.0;<brand>=<model>) from the app, screen
        // and build values above.
        String info = "partner/" + versionName + "(Android;" + osVersion + ";" + width + "*" + height + ";Scale="
                + scale + ";" + Build.BRAND + "=" + Build.MODEL + ")";
        // header() replaces any same-named header already set; OkHttp rejects null values, so
        // uuid, channel name and token must be set before requests run.
        Request request = chain.request()// 把公共的参数添加到header中，并重新生成request
                .newBuilder()
                .header("platform", "android")
                .header("User-Agent", info)
                .header("uuid", AppInfo.getInstance().getUuid())
                .header("version", AppInfo.getInstance().getVersionName())
                .header("osversion", Build.VERSION.RELEASE)
                .header("Content-Type", "application/json")
                .header("source", channelName)
                .header("token", RequestSession.getInstance().token)
                .build();
        return chain.proceed(request);
    }
}
