/*
 * Carries a list of property users and one name, both filled through setters after the no-argument
 * constructor and null until then.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.PropertyUser;
import java.util.List;

public class KnowUserEvent {
    private List<PropertyUser> users;
    private String name;

    public KnowUserEvent() {
    }

    public List<PropertyUser> getUserList() {
        return users;
    }

    public String getDisplayName() {
        return name;
    }

    public String getFamiliarSideName() {
        return name;
    }

    public void setUsers(List<PropertyUser> users) {
        this.users = users;
    }

    /**
     * setName and setUserNames write the same field that both name getters read, so whichever
     * setter runs last wins.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setUserNames(String name) {
        this.name = name;
    }
}
