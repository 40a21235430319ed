/*
 * Serializable carrier of one parent industry id; the no-argument constructor leaves it at 0 until
 * setIndustryParentId is called.
 */
package com.quanotor.partner.event;

import java.io.Serializable;

public class CustomerIndustryEvent implements Serializable {

    private int industryParentId;

    public CustomerIndustryEvent() {

    }

    public CustomerIndustryEvent(int industryParentId) {
        this.industryParentId = industryParentId;
    }

    public int getIndustryParentId() {
        return industryParentId;
    }

    public void setIndustryParentId(int industryParentId) {
        this.industryParentId = industryParentId;
    }
}
