/*
 * Wraps a list of people, each with a user id, a real name, a short phone number and a full phone
 * number.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResDirectorList implements Serializable {
    private List<ResDirectorList.ListBean> list;

    public List<ResDirectorList.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * Boxed, so a missing id is null, not zero. Compare ids with equals, because == on Long
         * checks identity.
         */
        private Long userId;
        private String realName;
        private String shortTel;
        private String phone;

        public Long getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getShortTel() {
            return shortTel;
        }

        public String getPhone() {
            return phone;
        }
    }
}
