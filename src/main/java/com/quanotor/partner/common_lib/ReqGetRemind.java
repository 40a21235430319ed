/*
 * Serializable request that carries one trade report id, given at construction and replaceable
 * through setTradeReportId.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqGetRemind implements Serializable{
    private long tradeReportId;

    public ReqGetRemind(long tradeReportId){
        this.tradeReportId = tradeReportId;
    }

    public long getTradeReportId() {
        return tradeReportId;
    }

    public void setTradeReportId(long tradeReportId) {
        this.tradeReportId = tradeReportId;
    }
}
