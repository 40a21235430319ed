/*
 * Serializable holder for a single long report id, set and read through a plain setter and getter,
 * and 0 until set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResTradeSave implements Serializable {
    private long tradeReportId;//报备id

    public long getTradeReportId() {
        return tradeReportId;
    }

    public void setTradeReportId(long tradeReportId) {
        this.tradeReportId = tradeReportId;
    }

}
