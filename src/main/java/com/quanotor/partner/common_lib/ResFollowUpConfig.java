/*
 * Carries one nullable Boolean flag, so callers must treat null separately from false when reading
 * getIfFollowNeeds.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * desc   : 楼盘需求跟进返回是否需要重点跟进配置
 */

public class ResFollowUpConfig implements Serializable{
    private Boolean ifFollowNeeds;

    public Boolean getIfFollowNeeds() {
        return ifFollowNeeds;
    }

    public void setIfFollowNeeds(Boolean ifFollowNeeds) {
        this.ifFollowNeeds = ifFollowNeeds;
    }

}
