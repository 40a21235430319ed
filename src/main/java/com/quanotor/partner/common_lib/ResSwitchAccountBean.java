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
        private int masterRes;
        private String userId;

        public String getOfficeName() {
            return officeName;
        }

        public String getRoleName() {
            return roleName;
        }

        public int getMasterRes() {
            return masterRes;
        }

        public String getUserId() {
            return userId;
        }
    }
}
