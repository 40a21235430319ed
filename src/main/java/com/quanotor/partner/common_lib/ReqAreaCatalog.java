/*
 * Request carrying one int version fixed at construction, with no getters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqAreaCatalog implements Serializable {
    private int version;

    public ReqAreaCatalog(int version) {
        this.version = version;
    }
}
