/*
 * Holds a type code, a long tradeReportId and an int currentPage, each with a plain getter and
 * setter, and supports Java serialization.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqOperationList implements Serializable {

    private int type;//1成交 2认购 3定金
    private long tradeReportId;
    /**
     * currentPage reads 0 until set, and this class applies no lower bound.
     */
    private int currentPage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTradeReportId() {
        return tradeReportId;
    }

    public void setTradeReportId(long tradeReportId) {
        this.tradeReportId = tradeReportId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
