/*
 * Holds the signed-in account and a list of other accounts it can switch to, each of the same
 * entry type with an office, a role, a user ID and a main-account flag.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResSwitchAccountBean implements Serializable {
    private ResSwitchAccountBean.CurrentUser currentUser;
    private List<ResSwitchAccountBean.CurrentUser> switchUserList;

    public ResSwitchAccountBean.CurrentUser getCurrentUser() {
        return currentUser;
    }

    public List<ResSwitchAccountBean.CurrentUser> getSwitchUserList() {
        return switchUserList;
    }

    public static class CurrentUser implements Serializable {
        private String officeName;
        private String roleName;
        /**
         * 1 for the main account, 0 for a part-time one.
         */
        private int master;
        private String userId;

        public String getOfficeName() {
            return officeName;
        }

        public String getRoleName() {
            return roleName;
        }

        /**
         * Maps the flag directly to an Android drawable ID: only 1 gives
         * R.mipmap.icon_account_master, while 0 (the int default) or any other value gives the
         * part-time icon.
         */
        public int getMasterRes() {
            return master == 1 ? R.mipmap.icon_account_master : R.mipmap.icon_account_part_time;
        }

        public String getUserId() {
            return userId;
        }
    }
}
