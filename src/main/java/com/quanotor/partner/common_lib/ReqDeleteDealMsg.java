/*
 * Request carrying a single id string fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqDeleteDealMsg implements Serializable {
    private String id;

    public ReqDeleteDealMsg(String id) {
        this.id = id;
    }
}
