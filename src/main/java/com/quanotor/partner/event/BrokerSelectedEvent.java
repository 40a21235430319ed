/*
 * Carries one broker choice: a list position, the user's name and id, and an office name and id,
 * all given to the constructor and only read back afterwards.
 */
package com.quanotor.partner.event;

public class BrokerSelectedEvent {
    /**
     * Boxed Integer and Long, so position and userId are null whenever the constructor is given
     * null.
     */
    private Integer position;
    private String userName;
    private Long userId;
    private String officeName;
    private String officeId;

    public BrokerSelectedEvent(Integer position, String userName, Long userId, String officeName, String officeId) {
        this.position = position;
        this.userName = userName;
        this.userId = userId;
        this.officeName = officeName;
        this.officeId = officeId;
    }

    public Integer getPosition() {
        return position;
    }

    public String getUserName() {
        return userName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getOfficeId() {
        return officeId;
    }
}
