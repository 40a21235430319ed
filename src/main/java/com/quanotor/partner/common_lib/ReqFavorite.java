/*
 * Wraps one house id string, fixed by the constructor with no setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqFavorite implements Serializable {
    private String houseId;

    public ReqFavorite(String houseId) {
        this.houseId = houseId;
    }
}
