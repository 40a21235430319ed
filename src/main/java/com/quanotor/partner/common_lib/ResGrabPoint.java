/*
 * Defines only a nested row type; the outer class holds no fields. Each row names a user by id,
 * name and icon url, with an int add time and a point count kept as text.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResGrabPoint implements Serializable {
    public static class ListBean implements Serializable {
        private String icoUrl;
        private String userName;
        private int addTime;
        private String pointCount;
        private String userId;

        public String getIcoUrl() {
            return icoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public int getAddTime() {
            return addTime;
        }

        public String getPointCount() {
            return pointCount;
        }

        public String getUserId() {
            return userId;
        }
    }
}
