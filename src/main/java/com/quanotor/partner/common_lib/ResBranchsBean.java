/*
 * Holds one branch as a long branchId, a branchName and a long townId, with getters only; both ids
 * read 0 when unset.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResBranchsBean implements Serializable {
    private long branchId;
    private String branchName;
    private long townId;

    public long getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public long getTownId() {
        return townId;
    }
}
