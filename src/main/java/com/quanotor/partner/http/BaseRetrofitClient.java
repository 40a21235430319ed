/*
 * Builds Retrofit service proxies of type T over one OkHttp client per instance, with Gson
 * conversion and RxJava call adapters. Subclasses supply the base URL and expose the service
 * through getApi. Because the class itself is an OkHttp Interceptor, subclasses must also
 * implement intercept, which is installed between the body logger and LoggingInterceptor.
 */
package com.quanotor.partner.http;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseRetrofitClient<T> implements Interceptor {
    protected OkHttpClient client;
    protected T service;

    /**
     * Messages that start with "{" (JSON bodies) are logged at info under "Response". Every other
     * line, such as headers and the request line, is logged at debug under "ResponseApi" with a
     * "=>" prefix.
     */
    protected HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

        @Override
        public void log(String message) {
            if (message.startsWith("{")) {
                Log.i("Response", message);
            } else {
                Log.d("ResponseApi", "=>" + message);
            }
        }

    });

    /**
     * The log level is reset on every call, but the OkHttp client is built only once per instance
     * and shared by every service created afterwards. A new Retrofit object is built on every
     * call.
     */
    protected T createService(Class<T> clz) {
        // Level BODY makes the logger receive full request and response bodies. It is used only
        // when debug logging is enabled for the "ResponseApi" tag; otherwise nothing is logged.
        loggingInterceptor.setLevel(Log.isLoggable("ResponseApi", Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        // OkHttp runs application interceptors in the order they are added. The body logger is
        // therefore outermost, and LoggingInterceptor sits closest to the network.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(this)
                    .addInterceptor(new LoggingInterceptor())
                    .build();
        }
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(clz);
    }

    /**
     * Retrofit rejects a base URL whose path does not end in "/".
     */
    public abstract String getBaseUrl();

    public abstract T getApi();

}
