/*
 * Describes one user's profile together with one page of that user's posted entries. Top-level
 * fields hold the profile (icon URL, names, branch, zone, phone numbers, follow flag) and the
 * paging numbers currentPage and pageNum. Each nested entry carries an id, a source type, two
 * string lists, a description and an add time.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResPersonalDetails implements Serializable {
    private int currentPage;
    private int pageNum;
    private String iconUrl;
    private String userName;
    private String branchName;
    private String zone;
    private String profile;
    /**
     * hasFollow is an int flag rather than a boolean, and it reads 0 when unset. This class
     * defines no meaning for its values.
     */
    private int hasFollow;
    private String userId;
    private String shortTel;
    /**
     * list holds the page's entries. It is not initialized, so it may be null when no entries were
     * filled.
     */
    private List<ResPersonalDetails.ListBean> list;
    private String telPhone;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getZone() {
        return zone;
    }

    public String getProfile() {
        return profile;
    }

    public int getHasFollow() {
        return hasFollow;
    }

    public String getUserId() {
        return userId;
    }

    public String getShortTel() {
        return shortTel;
    }

    public List<ResPersonalDetails.ListBean> getList() {
        return list;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public static class ListBean implements Serializable {
        private String circleId;
        private int sourceType;
        /**
         * images and list are both List<String>, and nothing here ties them together, so callers
         * must read the one they need.
         */
        private List<String> images;
        private List<String> list;
        private String desc;
        /**
         * addTime is a primitive long, so a missing value reads as 0 rather than null.
         */
        private long addTime;

        public String getCircleId() {
            return circleId;
        }

        public int getSourceType() {
            return sourceType;
        }

        public List<String> getImages() {
            return images;
        }

        public List<String> getList() {
            return list;
        }

        public String getDesc() {
            return desc;
        }

        public long getAddTime() {
            return addTime;
        }
    }
}
