/*
 * Records, for one house and type, pairs of user ids for a transfer, each new user id with the old
 * one it replaces. It uses two lists that the add method grows together, so the same index in each
 * list forms one pair. The getters return the live lists.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReqTransitEstateSide implements Serializable {
    private List<String> userIds = new ArrayList<>();
    private List<String> oldUserIds = new ArrayList<>();
    private long houseId;
    private int type;

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public List<String> getOldUserIds() {
        return oldUserIds;
    }

    /**
     * Rejects the pair if either id is null or empty, or already listed. For example, after adding
     * ("a","x") and ("b","y"), adding ("a","z") does nothing. Only then are both ids appended,
     * keeping the two lists the same length.
     */
    public void addTransitUserIds(String newUserId, String oldUserId) {
        if (userIds.contains(newUserId) || oldUserIds.contains(oldUserId) || TextUtils.isEmpty(newUserId) || TextUtils.isEmpty(oldUserId))
            return;
        userIds.add(newUserId);
        oldUserIds.add(oldUserId);
    }

    /**
     * Each id is removed on its own check. If only one is present, only that one is removed, and
     * the lists can end up different lengths.
     */
    public void removeTransitUserIds(String newUserId, String oldUserId) {
        if (userIds.contains(newUserId)) {
            userIds.remove(newUserId);
        }
        if (oldUserIds.contains(oldUserId)) {
            oldUserIds.remove(oldUserId);
        }
    }
}
