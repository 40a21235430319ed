/*
 * Holds a page number, page size and match id for a paged request. Each field is write-only: it is
 * set through its setter and no getter exposes it.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqDetailDiscBean implements Serializable {
    private int currentPage;
    private int pageRows;
    private String matchId;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
