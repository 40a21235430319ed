/*
 * Wraps a list of users, each with an id, a real name, an office id and an office name, plus a
 * mutable select flag that callers toggle.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

/** The agency's brokers that can be chosen as the estate's side users. */
public class ResPorpertyAgencyList implements Serializable {
    private List<userBean> userList;

    public List<userBean> getUserList() {
        return userList;
    }

    /**
     * userBean's only setter is setSelect. select starts false and is changed by callers, while
     * the other fields stay as loaded.
     */
    public static class userBean implements Serializable {
        private String userId;
        private String realName;
        private String officeId;
        private String officeName;
        /**
         * The chosen state is held in the bean itself, so it travels with the list when the list
         * is serialized or handed on.
         */
        private boolean select;

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getOfficeId() {
            return officeId;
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
