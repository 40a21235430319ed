/*
 * Wraps one int stamp, fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqTownBranch implements Serializable {
    private int stamp;

    public ReqTownBranch(int stamp) {
        this.stamp = stamp;
    }
}
