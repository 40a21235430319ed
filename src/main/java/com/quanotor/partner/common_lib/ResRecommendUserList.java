/*
 * Holds a list of selectable users, each with a long id, a real name, an office name and a select
 * flag that callers toggle through setSelect.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResRecommendUserList implements Serializable {
    private List<ResRecommendUserList.UsersBean> users;

    public List<ResRecommendUserList.UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean implements Serializable {
        /**
         * userId is a primitive long here, unlike the String ids in similar beans, so code
         * matching users across beans must convert one type to the other.
         */
        private long userId;
        private String realName;
        private String officeName;
        /**
         * select starts false; setSelect changes the bean in place, so every holder of the same
         * list sees the new state.
         */
        private boolean select;

        public long getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getOfficeName() {
            return officeName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
