/*
 * Mutable pair of a branch ID and a branch name, both strings; the setters overwrite the values
 * with no checks, so either one may be null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResRelationsBean implements Serializable {
    private String branchId;
    private String branchName;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
}
