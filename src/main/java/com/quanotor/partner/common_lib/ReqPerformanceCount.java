/*
 * Pairs a BigDecimal amount with a long userId, each with a plain getter and setter, and supports
 * Java serialization.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReqPerformanceCount implements Serializable{
    /**
     * BigDecimal keeps decimal amounts exact. It is null until set, while userId reads 0.
     */
    private BigDecimal performanceAmount;
    private long userId;

    public BigDecimal getPerformanceAmount() {
        return performanceAmount;
    }

    public void setPerformanceAmount(BigDecimal performanceAmount) {
        this.performanceAmount = performanceAmount;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
