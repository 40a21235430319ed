/*
 * Request carrying one int stamp fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqAllCities implements Serializable {
    private int stamp;

    public ReqAllCities(int stamp) {
        this.stamp = stamp;
    }
}
