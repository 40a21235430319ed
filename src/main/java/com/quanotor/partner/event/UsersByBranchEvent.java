/*
 * Wraps one ResUsersByBranch reference, given to the constructor and replaceable through
 * setUsersByBranch; the getter returns that same reference.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ResUsersByBranch;

public class UsersByBranchEvent {
    private ResUsersByBranch usersByBranch;

    public UsersByBranchEvent(ResUsersByBranch usersByBranch) {
        this.usersByBranch = usersByBranch;
    }

    public ResUsersByBranch getUsersByBranch() {
        return usersByBranch;
    }

    public void setUsersByBranch(ResUsersByBranch usersByBranch) {
        this.usersByBranch = usersByBranch;
    }
}
