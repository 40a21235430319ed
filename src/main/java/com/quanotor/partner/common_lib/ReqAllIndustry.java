/*
 * Request carrying one int stamp fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqAllIndustry implements Serializable {
    private int stamp;

    public ReqAllIndustry(int stamp) {
        this.stamp = stamp;
    }
}
