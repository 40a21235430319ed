/*
 * Serializable request tying one customer id and an int type to a list of users, each given as a
 * branch id and a user id.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqRecommendCustomer implements Serializable {
    private int type;
    private long customerId;
    /**
     * Holds the caller's list by reference and stays null until setUsers is called.
     */
    private List<ReqRecommendCustomer.UsersBean> users;

    public void setType(int type) {
        this.type = type;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setUsers(List<ReqRecommendCustomer.UsersBean> users) {
        this.users = users;
    }

    /**
     * Static nested, so it can be built without an outer instance; its boxed userId may stay null.
     */
    public static class UsersBean implements Serializable {
        private String branchId;
        private Long userId;

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }
    }
}
