/*
 * Sends group requests for members, the group list and renaming through ApiManager's shared
 * client, each gated by a leading boolean that makes the method return null and send nothing when
 * false. Accepted calls run on RxJava's io scheduler and report to the BeanSubscriber on the
 * Android main thread.
 */
package com.quanotor.partner.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqGroupMenbers;
import com.quanotor.partner.common_lib.ReqUpdateGroupName;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分组相关接口
 */

public class GroupApi extends ApiManager {
    /**
     * 保存分组成员
     */
    public static Subscription saveGroupMembers(boolean addNetLogImpl, ReqGroupMenbers reqGroupMenbers, BeanSubscriber subscriber) {
        // Here the flag comes before the request, the reverse of CustomerApi2's order; a swapped
        // call fails to compile only because the two types differ.
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().listGroupMembers(reqGroupMenbers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取分组列表
     */
    public static Subscription fetchGroups(boolean addNetLogImpl, BeanSubscriber subscriber) {
        if (!addNetLogImpl) {
            return null;
        }
        // fetchGroups sends a new Data, so no caller input reaches the request.
        return getClient().getChatGroupLogos(new Data())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 修改分组名称
     */
    public static Subscription updateGroupName(boolean addNetLogImpl, ReqUpdateGroupName reqUpdateGroupName, BeanSubscriber subscriber) {
        if (!addNetLogImpl) {
            return null;
        }
        return getClient().updateGroupName(reqUpdateGroupName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
