/*
 * Logs each request and its response. The interceptor copies the request body, proceeds down the
 * chain, reads the whole response body into a string, and rebuilds the response so later readers
 * can still consume it. Both sides go to Logger and into NetLogStore as a NetLog entry holding the
 * URL, both bodies and the elapsed milliseconds.
 */
package com.quanotor.partner.http;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.http.NetLog;
import com.quanotor.module_base.http.NetLogStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Des: 用来打印请求数据
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The timing starts before the request body is copied, so the measured time includes that
        // copy.
        long t1 = System.nanoTime();

        Buffer requestBuffer = new Buffer();
        // A request without a body, such as a GET, leaves the buffer empty, so an empty string is
        // logged and stored.
        if (request.body() != null) request.body().writeTo(requestBuffer);

        // kept for the log viewer that a shake opens (ShakeLogActivity)
        String requestJson = requestBuffer.clone().readUtf8();
        // readUtf8 drains the buffer. requestJson therefore has to be read from a clone first.
        Logger.d(String.format("Sending request %s on %s%n%s",request.url(), chain.connection(), requestBuffer.readUtf8()));

        Response response = chain.proceed(request);

        //打印返回数据示例，相当于 response.body().string();
        ResponseBody responseBody = response.body();
        // string() loads the entire body into memory and closes the original stream.
        String rBody = response.body().string();
        //在这创建返回对象，否则response会被关闭，外层 response.body().string() 数据就会为空了。
        Response build = response.newBuilder()
                .body(ResponseBody.create(responseBody.contentType(), rBody.getBytes()))
                .build();

        // The end time is taken after the body has been read, so the duration includes the
        // download.
        long t2 = System.nanoTime();

        // For example, 12,345,678 ns elapsed prints as "12.3ms".
        Logger.d(String.format("Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, rBody));

        // The last argument is the elapsed time as whole milliseconds. In the example above it is
        // 12.
        NetLogStore.getInstance().add(new NetLog(request.url().toString(), requestJson, rBody,
                (System.currentTimeMillis() - (t2 - t1) / 1000000L) * 1000L, (t2 - t1) / 1000000L));
        return build;
    }
}
