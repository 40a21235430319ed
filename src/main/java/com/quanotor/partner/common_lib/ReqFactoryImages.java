/*
 * Wraps one house id string, set only by the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqFactoryImages implements Serializable {
    private String houseId;

    public ReqFactoryImages(String houseId) {
        this.houseId = houseId;
    }
}
