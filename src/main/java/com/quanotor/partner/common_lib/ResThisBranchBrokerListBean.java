/*
 * One person entry with a user ID, a real name and an office, plus a mutable selected flag, the
 * only field with a setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResThisBranchBrokerListBean implements Serializable {
    /**
     * userId is a boxed Long and may be null, so unboxing it throws NullPointerException.
     */
    private Long userId;
    private String realName;
    private String officeName;
    private String officeId;
    private boolean selected;

    public Long getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getOfficeId() {
        return officeId;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
