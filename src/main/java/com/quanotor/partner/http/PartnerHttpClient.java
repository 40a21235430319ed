/*
 * Sends JSON requests asynchronously to paths under the base URL held by RequestSession, stamping
 * each one with device and session headers. The device fields and the User-Agent are computed
 * once, when the object is constructed. The base URL and token are read from RequestSession at
 * every call, so setting them later still takes effect. Each call builds its own OkHttpClient and
 * passes the outcome to the caller's Callback.
 */
package com.quanotor.partner.http;

import android.os.Build;

import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.http.app.RequestSession;
import com.quanotor.partner.http.format.AppInfo;
import com.quanotor.partner.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PartnerHttpClient extends OkHttpClient {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    String appVersion = AppInfo.getInstance().getVersionName();//当前app的版本
    String osVersion = Build.VERSION.RELEASE;//系统版本号
    int screenWidth = AppInfo.getScreenWidth() ;//屏幕宽
    int screenHeight = AppInfo.getScreenHeight();//屏幕高
    float screenScale = AppInfo.getScreenDensity();//屏幕缩放比例
    /**
     * Example: "partner/<version>(Android;<os>;1080*1920;Scale=3.0;<brand>=<model>)".
     */
    String userAgent = "partner" + "/" + appVersion + "(" + "Android;" + osVersion + ";" + screenWidth + "*" + screenHeight + ";Scale=" + screenScale + ";" + Build.BRAND + "=" + Build.MODEL + ")";
    /**
     * The channel name is captured at construction, so a later change to
     * BaseApplication.channelName does not reach this object.
     */
    String source= BaseApplication.channelName;

    public void get(String url, String userJson, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, userJson);
        // The URL is a plain string concatenation. With a base ending in "/", url must be a
        // relative path without a leading slash, or the result contains a double slash.
        Request request = new Request.Builder()
                .url(RequestSession.getInstance().baseUrl+url)
                .method("get", body)//传json串
                .header("platform", "android")                    //传入创建一个请求对象必须要的参数
                .header("User-Agent", userAgent)
                .header("source", source)
                .header("uuid", AppInfo.getInstance().getUuid())
                .header("version", AppInfo.getInstance().getVersionName())
                .header("osversion", Build.VERSION.RELEASE)
                .header("Content-Type", "application/json")
                .header("token", RequestSession.getInstance().token)
                .build();

        // enqueue returns at once. OkHttp runs the callback on its own worker thread, so any UI
        // work must be posted back to the main thread.
        client.newCall(request).enqueue(callback);
    }

    public void post(String url, String userJson, Callback callback) {
        // This client applies 1000-second connect, read and write timeouts, and only to this
        // single call.
        OkHttpClient client2 =  new  OkHttpClient().newBuilder().connectTimeout(1000, TimeUnit.SECONDS)
                .readTimeout(1000, TimeUnit.SECONDS)
                .writeTimeout(1000, TimeUnit.SECONDS)
                .build();

        LogUtils.logError("params",userJson);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, userJson);
        // The headers match those of get, and the JSON is sent as a POST body.
        Request request = new Request.Builder()
                .url(RequestSession.getInstance().baseUrl+url)
                .post(body)
                .header("platform", "android")                    //传入创建一个请求对象必须要的参数
                .header("User-Agent", userAgent)
                .header("uuid", AppInfo.getInstance().getUuid())
                .header("version", AppInfo.getInstance().getVersionName())
                .header("osversion", Build.VERSION.RELEASE)
                .header("source",source)
                .header("Content-Type", "application/json")
                .header("token",RequestSession.getInstance().token)
                .build();

        client2.newCall(request).enqueue(callback);
    }
}
