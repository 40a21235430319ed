/*
 * Carries a list of PropertyUser set after construction through setUsers; getUserList returns null
 * until then.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.PropertyUser;
import java.util.List;

public class BelongsUserEvent {
    private List<PropertyUser> users;

    public BelongsUserEvent() {
    }

    public List<PropertyUser> getUserList() {
        return users;
    }

    public void setUsers(List<PropertyUser> users) {
        this.users = users;
    }
}
