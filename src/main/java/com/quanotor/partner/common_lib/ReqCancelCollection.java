/*
 * Request carrying a single house id string fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCancelCollection implements Serializable {
    private String houseId;

    public ReqCancelCollection(String houseId) {
        this.houseId = houseId;
    }
}
