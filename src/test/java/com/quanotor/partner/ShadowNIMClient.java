package com.quanotor.partner;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the IM cloud under Robolectric: the served NIM SDK sends its login to a service
 * in its own process, which Robolectric does not run, so the login would never answer. Here a
 * login is accepted only with an IM account and token the backend stand-in hands out (a user's
 * nimAccount and nimToken, which its sign-in answers carry); any other fails with the cloud's code
 * for a wrong account or token (302). Every other service is the real SDK's.
 */
@Implements(NIMClient.class)
public class ShadowNIMClient {
    @Implementation
    protected static <T> T getService(Class<T> service) {
        final T real = Shadow.directlyOn(NIMClient.class, "getService", ClassParameter.from(Class.class, service));
        if (service != AuthService.class) {
            return real;
        }
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (!method.getName().equals("login")) {
                return method.invoke(real, args);
            }
            final LoginInfo info = (LoginInfo) args[0];
            return Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{AbortableFuture.class}, (future, m, a) -> {
                if (m.getName().equals("setCallback")) {
                    @SuppressWarnings("unchecked")
                    RequestCallback<LoginInfo> callback = (RequestCallback<LoginInfo>) a[0];
                    boolean handedOut = handedOut(info);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (handedOut) {
                            callback.onSuccess(info);
                        } else {
                            callback.onFailed(302);
                        }
                    });
                }
                return m.getReturnType() == boolean.class ? false : null;
            });
        }));
    }

    /** Whether one of the backend's users holds this IM account and token. */
    private static boolean handedOut(LoginInfo info) {
        com.quanotor.backend.Store store = AppRobot.backend().store();
        synchronized (store) {
            for (com.google.gson.JsonElement user : store.list("users")) {
                com.google.gson.JsonObject profile = user.getAsJsonObject().getAsJsonObject("profile");
                if (info != null && profile.has("nimAccount") && profile.has("nimToken")
                        && profile.get("nimAccount").getAsString().equals(info.getAccount())
                        && profile.get("nimToken").getAsString().equals(info.getToken())) {
                    return true;
                }
            }
        }
        return false;
    }
}
