/*
 * Carries two integer codes, a needs type and a rental value. Both are set by the single
 * constructor and can be replaced through setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqReceiveCityAreaTownOffice implements Serializable{

    /**
     * needsType : 1
     * rental : 1
     */

    private Integer needsType;
    private Integer rental;

    public ReqReceiveCityAreaTownOffice(Integer needsType, Integer rental) {
        this.needsType = needsType;
        this.rental = rental;
    }

    public Integer getNeedsType() {
        return needsType;
    }

    public void setNeedsType(Integer needsType) {
        this.needsType = needsType;
    }

    public Integer getRental() {
        return rental;
    }

    public void setRental(Integer rental) {
        this.rental = rental;
    }
}
