/*
 * Bundles a district name with a business circle's name and code, all plain strings, for an office
 * change. The constructor sets all three and each has a getter and setter; nothing is validated,
 * so any of them may be null or empty.
 */
package com.quanotor.partner.event;

import java.io.Serializable;

/**
 * Office变更触发Event
 */
public class OfficeBusinessCircleEvent implements Serializable{
    private String districtName;
    private String businessCircleName;
    private String businessCircleCode;

    /**
     * Order is district name, circle name, circle code; the last two are both Strings, so swapping
     * them is not caught by the compiler.
     */
    public OfficeBusinessCircleEvent(String districtName, String businessCircleName, String businessCircleCode) {
        this.districtName = districtName;
        this.businessCircleName = businessCircleName;
        this.businessCircleCode = businessCircleCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getBusinessCircleName() {
        return businessCircleName;
    }

    public void setBusinessCircleName(String businessCircleName) {
        this.businessCircleName = businessCircleName;
    }

    public String getBusinessCircleCode() {
        return businessCircleCode;
    }

    public void setBusinessCircleCode(String businessCircleCode) {
        this.businessCircleCode = businessCircleCode;
    }
}
