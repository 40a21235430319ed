/*
 * Request carrying an achievement id, an int status and an optional remark.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCheckAchievement implements Serializable {
    private long achievementId;
    private int status;
    private String remark;

    /**
     * Leaves remark null; the three-argument constructor sets it as well.
     */
    public ReqCheckAchievement(long achievementId, int status) {
        this.achievementId = achievementId;
        this.status = status;
    }

    public ReqCheckAchievement(long achievementId, int status, String remark) {
        this.achievementId = achievementId;
        this.status = status;
        this.remark = remark;
    }
}
