/*
 * Carries one industry name string, given to the constructor and read back unchanged.
 */
package com.quanotor.partner.event;

public class CustomerIndustryInputEvent {
    private String industryName;

    public CustomerIndustryInputEvent(String industryName) {
        this.industryName = industryName;
    }

    public String getIndustryName() {
        return industryName;
    }
}
