/*
 * List of user entries in which setUsers can replace the list itself, and each entry carries a
 * mutable click flag next to its read-only ID, name and short phone number.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResUsersByBranch implements Serializable {
    private List<ResUsersByBranch.UsersBean> users;

    public List<ResUsersByBranch.UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<ResUsersByBranch.UsersBean> users) {
        this.users = users;
    }

    public static class UsersBean implements Serializable {
        private boolean click;
        /**
         * userId is a primitive long, so a missing ID reads as 0 rather than null.
         */
        private long userId;
        private String realName;
        private String shortTel;

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }

        public long getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getShortTel() {
            return shortTel;
        }
    }
}
