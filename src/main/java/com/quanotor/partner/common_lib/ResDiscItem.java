/*
 * Holds one page of listing rows together with its paging counters. Each row carries display text
 * such as title, price, area and floor, plus a numeric audit status and a house id. Only errorUser
 * can be changed after creation, through its setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResDiscItem implements Serializable {
    /**
     * These counters are primitive ints, so an absent counter reads as zero, not null; from these
     * values alone, an empty page looks the same as a missing count.
     */
    private int allRows;
    private int currentPage;
    private int pageNum;
    private List<ResDiscItem.DiscItem> list;

    public int getAllRows() {
        return allRows;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<ResDiscItem.DiscItem> getList() {
        return list;
    }

    public static class DiscItem implements Serializable {
        private String houseCode;
        private String logo;
        private String title;
        private String housePrice;
        private int auditStatus;
        private String houseArea;
        private String houseAreaMax;
        private String floor;
        private String errorUser;
        private long houseId;

        public String getHouseCode() {
            return houseCode;
        }

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public String getHousePrice() {
            return housePrice;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public String getHouseArea() {
            return houseArea;
        }

        public String getHouseAreaMax() {
            return houseAreaMax;
        }

        public String getFloor() {
            return floor;
        }

        public String getErrorUser() {
            return errorUser;
        }

        /**
         * This is the one mutable field of a row. Changing it alters the row wherever the same
         * object is held, including inside the page's list.
         */
        public void setErrorUser(String errorUser) {
            this.errorUser = errorUser;
        }

        public long getHouseId() {
            return houseId;
        }
    }
}
