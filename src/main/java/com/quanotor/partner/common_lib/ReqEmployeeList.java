/*
 * Holds a start and end value as longs, both fixed at construction with no setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqEmployeeList implements Serializable {
    private long startDate;
    private long endDate;

    public ReqEmployeeList(long startDate, long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
