/*
 * Holds one page of users. pageNum and currentPage are primitive ints, unlike the boxed Integer
 * counters in ResAgencyHouseList, so they read 0 rather than null when absent. Each ListBean
 * carries userName, branch, shortTel, iconUrl and userId as strings and addTime as a long.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResCircleClickList implements Serializable {
    private int pageNum;
    private int currentPage;
    private List<ResCircleClickList.ListBean> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ResCircleClickList.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String userName;
        private String branch;
        private String shortTel;
        /**
         * Stored as a raw long rather than as text, so it has to be formatted before it can be
         * shown as a time.
         */
        private long addTime;
        private String iconUrl;
        private String userId;

        public String getUserName() {
            return userName;
        }

        public String getBranch() {
            return branch;
        }

        public String getShortTel() {
            return shortTel;
        }

        public long getAddTime() {
            return addTime;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getUserId() {
            return userId;
        }
    }
}
