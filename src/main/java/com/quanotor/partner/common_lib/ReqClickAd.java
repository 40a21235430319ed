/*
 * Request carrying one string id fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqClickAd implements Serializable {
    private String id;

    public ReqClickAd(String id) {
        this.id = id;
    }
}
