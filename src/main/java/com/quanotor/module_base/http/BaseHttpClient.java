package com.quanotor.module_base.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of a module's Retrofit client. Subclasses give the base URL (genEndPoint), build their API once with
 * genApiClient in getApi, and add their common headers in intercept (the client is its own interceptor). Every call
 * is recorded in {@link NetLogStore}.
 */
public abstract class BaseHttpClient<T> implements Interceptor {
    protected T mApi;
    private OkHttpClient client;

    public abstract String genEndPoint();

    public abstract T getApi();

    protected T genApiClient(Class<T> api) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(this)
                    .addInterceptor(new NetLogInterceptor())
                    .build();
        }
        return new Retrofit.Builder()
                .baseUrl(genEndPoint())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(api);
    }

    /** Records the URL, bodies, start and duration of each call; the response body is handed on unchanged. */
    static final class NetLogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long startMicros = System.currentTimeMillis() * 1000L;
            long start = System.nanoTime();
            String requestBody = "";
            if (request.body() != null) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                requestBody = buffer.readUtf8();
            }
            Response response = chain.proceed(request);
            long millis = (System.nanoTime() - start) / 1000000L;
            ResponseBody body = response.body();
            if (body == null) {
                NetLogStore.getInstance().add(new NetLog(request.url().toString(), requestBody, "", startMicros, millis));
                return response;
            }
            MediaType type = body.contentType();
            byte[] bytes = body.bytes();
            NetLogStore.getInstance().add(new NetLog(request.url().toString(), requestBody,
                    new String(bytes, "UTF-8"), startMicros, millis));
            return response.newBuilder().body(ResponseBody.create(type, bytes)).build();
        }
    }
}
