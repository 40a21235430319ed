package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ResUsersByBranch;

public class BranchUsersEvent {
    private ResUsersByBranch branchUsers;

    public BranchUsersEvent(ResUsersByBranch branchUsers) {
        this.branchUsers = branchUsers;
    }
}
