package com.quanotor.partner.http;

import android.app.Activity;
import android.content.Context;

import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.http.api.ApiService;
import com.quanotor.partner.http.app.RequestSession;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.client.PartnerApiClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs the HttpCallback requests: the ApiService on the server address of AppSession, with the same
 * headers and logging as PartnerApiClient. Requests are grouped by the tag of the screen that made
 * them, so that a screen can cancel its own.
 */
public class HttpManager extends PartnerApiClient {
    private static HttpManager instance;
    public String token;
    private ApiService apiService;
    private String serviceBaseUrl;
    private final Map<String, CompositeSubscription> requests = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private String servicesBaseUrl;

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public void init(Context context) {
        token = UserUtils.getToken(context);
        RequestSession.getInstance().token = token;
        RequestSession.getInstance().baseUrl = getBaseUrl();
        RequestSession.getInstance().setContext(context.getApplicationContext());
    }

    public void bindActivity(Activity activity) {
        RequestSession.getInstance().setActivity(activity);
    }

    @Override
    public String getBaseUrl() {
        return AppSession.getInstance().getBaseUrl();
    }

    /**
     * Built again when the server address has changed since the last call.
     */
    public ApiService getApiService() {
        String baseUrl = getBaseUrl();
        if (apiService == null || !baseUrl.equals(serviceBaseUrl)) {
            apiService = (ApiService) createService(ApiService.class);
            serviceBaseUrl = baseUrl;
        }
        return apiService;
    }

    /**
     * A part's own Retrofit service interface, on the same client and server address.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> service) {
        String baseUrl = getBaseUrl();
        if (!baseUrl.equals(servicesBaseUrl)) {
            services.clear();
            servicesBaseUrl = baseUrl;
        }
        Object created = services.get(service);
        if (created == null) {
            created = createService(service);
            services.put(service, created);
        }
        return (T) created;
    }

    /**
     * Returns the request's subscription; unsubscribing it drops the reply.
     */
    public <T extends Serializable> Subscription request(String tag, Observable<Response<Bean<T>>> call, final HttpCallback<T> callback) {
        Subscription subscription = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BeanSubscriber<T>(callback.context) {
                    @Override
                    public void onResponses(Response<Bean<T>> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailures(NonoException e) {
                        callback.onFailure(e);
                    }
                });
        callback.subscription = subscription;
        if (tag != null) {
            synchronized (requests) {
                CompositeSubscription group = requests.get(tag);
                if (group == null) {
                    group = new CompositeSubscription();
                    requests.put(tag, group);
                }
                group.add(subscription);
            }
        }
        return subscription;
    }

    /**
     * Unsubscribes the requests of a screen; their callbacks are not called any more.
     */
    public void cancel(String tag) {
        CompositeSubscription group;
        synchronized (requests) {
            group = requests.remove(tag);
        }
        if (group != null) {
            group.unsubscribe();
        }
    }
}
