package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.DelegationUser;
import java.util.List;

public class ReceiversSelectedEvent {
    private List<DelegationUser> users;

    public ReceiversSelectedEvent(List<DelegationUser> users) {
        this.users = users;
    }

    public List<DelegationUser> getUsers() {
        return users;
    }
}
