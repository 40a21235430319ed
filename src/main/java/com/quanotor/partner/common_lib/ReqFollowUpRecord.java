/*
 * Paged request keyed by a numeric houseId and set field by field. An unset houseId stays 0, and
 * only the page number can be read back.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqFollowUpRecord implements Serializable {
    private int currentPage;
    private int pageRows;
    private long houseId;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }
}
