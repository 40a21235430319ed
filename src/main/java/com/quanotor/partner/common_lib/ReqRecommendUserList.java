/*
 * Holds a name filter, a page number and a branch id, each with a plain getter and setter, and
 * supports Java serialization.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRecommendUserList implements Serializable {

    private String realName;//名字
    /**
     * currentPage is a long here, while the other page fields in this package are ints, so
     * assigning this one to them needs a cast.
     */
    private long currentPage;//当前页
    /**
     * branchId is kept as a String, not a number.
     */
    private String branchId;//分店ID

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public long getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(long currentPage) {
        this.currentPage = currentPage;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
