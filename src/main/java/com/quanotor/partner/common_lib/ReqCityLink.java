/*
 * Request carrying one int id fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCityLink implements Serializable {
    private int id;

    public ReqCityLink(int id) {
        this.id = id;
    }
}
