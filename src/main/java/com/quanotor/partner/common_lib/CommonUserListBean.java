/*
 * Serializable user row whose id, real name and office id and name are readable through getters,
 * plus a select flag that can be set but has no getter in this class.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class CommonUserListBean implements Serializable {
    private String userId;
    private boolean select;
    private String realName;
    private String officeId;
    private String officeName;

    public String getUserId() {
        return userId;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getRealName() {
        return realName;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }
}
