/*
 * Holds the data for starting a viewing: a relation id, a launch time and a customer company name.
 * All three are set together by the one constructor and can be changed through setters.
 */
package com.quanotor.partner.common_lib;

public class ReqTakeLook {
    private String relationId;
    /**
     * Boxed Long, so it can be null. The class does not check or convert the time value.
     */
    private Long launchSeeTime;
    private String customerCompanyName;

    public ReqTakeLook(String relationId, Long launchSeeTime, String customerCompanyName) {
        this.relationId = relationId;
        this.launchSeeTime = launchSeeTime;
        this.customerCompanyName = customerCompanyName;
    }


    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public Long getLaunchSeeTime() {
        return launchSeeTime;
    }

    public void setLaunchSeeTime(Long launchSeeTime) {
        this.launchSeeTime = launchSeeTime;
    }

    public String getCustomerCompanyName() {
        return customerCompanyName;
    }

    public void setCustomerCompanyName(String customerCompanyName) {
        this.customerCompanyName = customerCompanyName;
    }
}
