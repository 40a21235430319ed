/*
 * Selectable user entry with a name, user id, office name and id, a short phone number and a
 * selected flag. Every field except shortTel can be changed after creation.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class PropertyUser implements Serializable {
    private String userName;
    private String officeName;
    private String shortTel;
    private String officeId;
    private String userId;
    /**
     * Read through getSelected rather than isSelected, and starts false.
     */
    private boolean selected;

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

    /**
     * No setter exists, so nothing in this class assigns shortTel.
     */
    public String getShortTel() {
        return shortTel;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
