/*
 * Holds one town's id, name and area id, plus its ResBranchsBean list, as a Serializable bean.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResTownsBean implements Serializable {

    /**
     * townId : 0
     * town : string
     * areaId : 0
     */

    private long areaId;
    private String town;
    private long townId;
    private List<ResBranchsBean> branchs;

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public long getTownId() {
        return townId;
    }

    public void setTownId(long townId) {
        this.townId = townId;
    }

    public List<ResBranchsBean> getBranchs() {
        // A missing list returns a new empty ArrayList each time, and additions to it are lost.
        return branchs==null?new ArrayList<>():branchs;
    }

    public void setBranchs(List<ResBranchsBean> branchs) {
        this.branchs = branchs;
    }
}
