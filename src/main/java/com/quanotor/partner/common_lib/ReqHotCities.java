/*
 * Carries a single type string, fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqHotCities implements Serializable {
    private String type;

    public ReqHotCities(String type) {
        this.type = type;
    }
}
