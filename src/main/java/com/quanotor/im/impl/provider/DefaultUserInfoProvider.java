/*
 * Serves NIM user profiles from NimUserInfoCache. The synchronous getters read the cache and start
 * a remote fetch for each miss. The async getters always fetch remotely and turn the SDK's
 * code-based result into a SimpleCallback success flag plus the raw code.
 */
package com.quanotor.im.impl.provider;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.quanotor.im.api.model.SimpleCallback;
import com.quanotor.im.api.model.user.IUserInfoProvider;
import com.quanotor.im.impl.cache.NimUserInfoCache;

import java.util.ArrayList;
import java.util.List;

public class DefaultUserInfoProvider implements IUserInfoProvider<NimUserInfo> {
    @Override
    public NimUserInfo getUserInfo(String account) {
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
        // On a miss it starts a remote fetch with no callback and still returns null at once, so
        // callers must handle null.
        if (user == null) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
        }

        return user;
    }

    @Override
    public List<NimUserInfo> getUserInfo(List<String> accounts) {

        // Found profiles keep the order of accounts, but misses are dropped. The list can
        // therefore be shorter than accounts and positions need not match. Each miss starts its
        // own remote fetch, and a null accounts list throws NullPointerException in the loop.
        List<NimUserInfo> infos = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = getUserInfo(account);
            if (info != null) {
                infos.add(info);
            }

        }
        return infos;
    }

    @Override
    public void getUserInfoAsync(String account, final SimpleCallback<NimUserInfo> callback) {
        NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallbackWrapper<NimUserInfo>() {
            @Override
            public void onResult(int code, NimUserInfo result, Throwable exception) {
                if (callback != null) {
                    // Success means the code equals RES_SUCCESS. The raw code is passed on for
                    // error handling and the exception is dropped. A null callback still sends the
                    // request but ignores its outcome.
                    callback.onResult(code == ResponseCode.RES_SUCCESS, result, code);
                }
            }
        });
    }

    @Override
    public void getUserInfoAsync(List<String> accounts, final SimpleCallback<List<NimUserInfo>> callback) {
        NimUserInfoCache.getInstance().getUserInfoFromRemote(accounts, new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                if (callback != null) {
                    // Same translation as the single-account form, applied once to the whole batch
                    // result.
                    callback.onResult(code == ResponseCode.RES_SUCCESS, result, code);
                }
            }
        });
    }
}
