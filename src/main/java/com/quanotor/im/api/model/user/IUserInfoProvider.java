package com.quanotor.im.api.model.user;

import com.quanotor.im.api.model.SimpleCallback;

import java.util.List;

/**
 * Gives the user info of IM accounts, from the local cache or fetched from the IM server.
 */
public interface IUserInfoProvider<T> {

    T getUserInfo(String account);

    List<T> getUserInfo(List<String> accounts);

    void getUserInfoAsync(String account, SimpleCallback<T> callback);

    void getUserInfoAsync(List<String> accounts, SimpleCallback<List<T>> callback);
}
