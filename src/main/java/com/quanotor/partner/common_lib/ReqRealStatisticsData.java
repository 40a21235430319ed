/*
 * Serializable request with one optional house type String, which stays null until setHouseType is
 * called.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRealStatisticsData implements Serializable {
    private String houseType;

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }
}
