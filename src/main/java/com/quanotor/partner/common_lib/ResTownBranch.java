/*
 * Pairs an area ID, a long that reads 0 when absent, with a list of ResTownsBean entries.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResTownBranch implements Serializable {
    private long areaId;
    private List<ResTownsBean> towns;

    public long getAreaId() {
        return areaId;
    }

    public List<ResTownsBean> getTowns() {
        return towns;
    }
}
