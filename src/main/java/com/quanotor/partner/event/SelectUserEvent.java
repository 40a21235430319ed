package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.PropertyUser;
import java.util.List;

public class SelectUserEvent {
    private List<PropertyUser> users;
    private int type;

    public SelectUserEvent() {
    }

    public List<PropertyUser> getUsers() {
        return users;
    }

    public int getType() {
        return type;
    }

    public void setUserList(List<PropertyUser> users) {
        this.users = users;
    }

    public void setTitleType(int type) {
        this.type = type;
    }
}
