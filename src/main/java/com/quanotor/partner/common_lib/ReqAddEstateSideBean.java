/*
 * Request naming a house id, a type and a growing list of user ids.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReqAddEstateSideBean implements Serializable {
    private long houseId;
    private int type;
    /**
     * Starts empty. addUserId appends in call order and keeps duplicates, so adding 5, 7, 5 gives
     * [5, 7, 5]. getUserIds returns the same live list.
     */
    private List<Long> userIds = new ArrayList<>();

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void addUserId(Long userId) {
        userIds.add(userId);
    }
}
