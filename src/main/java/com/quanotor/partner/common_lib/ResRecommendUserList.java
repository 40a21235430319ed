package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResRecommendUserList implements Serializable {
    private List<ResRecommendUserList.UsersBean> users;

    public List<ResRecommendUserList.UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean implements Serializable {
        private long userId;

        public long getUserId() {
            return userId;
        }
    }
}
