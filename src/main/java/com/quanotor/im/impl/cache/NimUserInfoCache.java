/*
 * Holds IM user info by account in one process-wide instance. getUserInfo looks in its own map
 * first, then in the SDK's local store, and keeps what it finds. The remote fetches ask the
 * server, put every returned user into the map and then call the caller's callback.
 */
package com.quanotor.im.impl.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM user info by account: what was fetched in this run, else the IM SDK's local copy.
 */
public class NimUserInfoCache {

    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    private final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public NimUserInfo getUserInfo(String account) {
        NimUserInfo user = users.get(account);
        // A user found in neither place is not stored, so later calls look again.
        if (user == null) {
            user = NIMClient.getService(UserService.class).getUserInfo(account);
            if (user != null) {
                users.put(account, user);
            }
        }
        return user;
    }

    public void getUserInfoFromRemote(final String account, final RequestCallbackWrapper<NimUserInfo> callback) {
        getUserInfoFromRemote(Collections.singletonList(account), new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                if (callback != null) {
                    // Unwraps the one-account answer to its first user, or null, and passes the
                    // code and exception on unchanged.
                    callback.onResult(code, result == null || result.isEmpty() ? null : result.get(0), exception);
                }
            }
        });
    }

    public void getUserInfoFromRemote(List<String> accounts, final RequestCallbackWrapper<List<NimUserInfo>> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                // Only a success that comes with a list updates the map, replacing older entries;
                // the callback gets the raw answer either way.
                if (code == ResponseCode.RES_SUCCESS && result != null) {
                    for (NimUserInfo user : result) {
                        users.put(user.getAccount(), user);
                    }
                }
                if (callback != null) {
                    callback.onResult(code, result, exception);
                }
            }
        });
    }
}
