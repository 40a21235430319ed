/*
 * Serializable request that carries a single trade report id, which is set at construction and can
 * be replaced through its setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqAchievementDetail implements Serializable {

    private long tradeReportId;

    public ReqAchievementDetail(long tradeReportId){
        this.tradeReportId = tradeReportId;
    }

    public long getTradeReportId() {
        return tradeReportId;
    }

    public void setTradeReportId(long tradeReportId) {
        this.tradeReportId = tradeReportId;
    }
}
