/*
 * Wraps one list of DelegationUser; getDelegationUsers, getUsers and getDelegationUserList all
 * return that same list reference, so a change made through one is seen by all.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.DelegationUser;
import java.util.List;

public class DelegatorSelectedEvent {
    private List<DelegationUser> delegationUsers;

    public DelegatorSelectedEvent(List<DelegationUser> delegationUsers) {
        this.delegationUsers = delegationUsers;
    }

    public List<DelegationUser> getDelegationUsers() {
        return delegationUsers;
    }

    public List<DelegationUser> getUsers() {
        return delegationUsers;
    }

    public List<DelegationUser> getDelegationUserList() {
        return delegationUsers;
    }
}
