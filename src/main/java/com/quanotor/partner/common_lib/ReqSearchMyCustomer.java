/*
 * Holds a name filter, a status and a page number; the status can be set only through its setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSearchMyCustomer implements Serializable {
    private String cName;
    private int cStatus;
    private int currentPage;

    public ReqSearchMyCustomer() {
    }

    /**
     * Leaves cStatus at 0. Call setcStatus afterwards to send any other status.
     */
    public ReqSearchMyCustomer(int currentPage, String cName) {
        this.currentPage = currentPage;
        this.cName = cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setcStatus(int cStatus) {
        this.cStatus = cStatus;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
