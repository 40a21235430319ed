/*
 * Read-only list of people, each with a real name, a short phone number and a photo URL, all
 * strings that stay null until filled from outside the class.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResUsers implements Serializable {
    private List<ResUsers.ListBean> list;

    public List<ResUsers.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String realName;
        private String shortTel;
        private String photoUrl;

        public String getRealName() {
            return realName;
        }

        public String getShortTel() {
            return shortTel;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
