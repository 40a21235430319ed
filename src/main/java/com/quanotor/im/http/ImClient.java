/*
 * Base HTTP client for the ImApi service that creates its Retrofit API object on first use and
 * adds platform, OS version and JSON content-type headers to each request it intercepts.
 */
package com.quanotor.im.http;

import android.os.Build;

import com.quanotor.module_base.http.BaseHttpClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class ImClient extends BaseHttpClient<ImApi>{

    @Override
    public ImApi getApi() {
        // Built once by genApiClient and cached in the inherited mApi field.
        if (mApi == null) {
            mApi = genApiClient(ImApi.class);
        }
        return mApi;
    }

    // adds the common request headers
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request().newBuilder()
                .addHeader("platform", "android")
                .addHeader("osversion", Build.VERSION.RELEASE)
                .addHeader("Content-Type", "application/json")
                .build();
        // Sends the request onward with the added headers.
        return chain.proceed(request);
    }
}
