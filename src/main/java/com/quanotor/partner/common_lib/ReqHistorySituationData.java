/*
 * Carries two string selectors, houseType and dateType, each set by its own setter and null until
 * then.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqHistorySituationData implements Serializable {
    private String houseType;
    private String dateType;

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }
}
