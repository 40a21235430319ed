/*
 * Serializable holder of one group name string; the constructor stores it in the m-prefixed field,
 * whose getter and setter keep that prefix in their names.
 */
package com.quanotor.partner.event;

import java.io.Serializable;

public class NoNoGroupRenameEvent implements Serializable {

    private String mGroupName;

    public NoNoGroupRenameEvent(String groupName) {
        mGroupName=groupName;
    }


    public String getmGroupName() {
        return mGroupName;
    }

    public void setmGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }
}
