/*
 * Mutable, serializable user reference holding an id, a name, an office name and id, and a short
 * phone number.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class DelegationUser implements Serializable {
    private String userName;
    private String officeName;
    private String userId;
    private String officeId;
    private String shortTel;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public DelegationUser() {
    }

    /**
     * Sets only the id and the name; the office fields and shortTel stay null.
     */
    public DelegationUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * officeId can be written but has no getter here, and shortTel can be read but has no setter.
     */
    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getShortTel() {
        return shortTel;
    }
}
