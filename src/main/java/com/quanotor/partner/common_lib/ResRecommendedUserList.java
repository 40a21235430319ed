/*
 * Read-only holder for a list of user entries, each giving a branch name, real name, short phone
 * number, numeric status and photo URL. Nothing in these classes assigns a field, so each value
 * stays at its default (null, or 0 for status) unless it is set from outside the class, for
 * example by reflection-based deserialization.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResRecommendedUserList implements Serializable {
    private List<ResRecommendedUserList.UsersBean> users;

    public List<ResRecommendedUserList.UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean implements Serializable {
        private String branchName;
        private String realName;
        private String shortTel;
        private int status;
        private String photoUrl;

        public String getBranchName() {
            return branchName;
        }

        public String getRealName() {
            return realName;
        }

        public String getShortTel() {
            return shortTel;
        }

        public int getStatus() {
            return status;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
