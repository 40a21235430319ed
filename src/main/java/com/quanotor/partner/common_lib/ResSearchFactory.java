/*
 * Paged search result: a list of listing entries plus a total row count, a current page and a page
 * count, all read-only. Each entry holds mostly strings, including price, area and floor, so
 * numeric values arrive as text and callers must parse them before any arithmetic. Nothing here
 * assigns a field, so the ints default to 0 and the strings and the list to null until
 * deserialization fills them.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResSearchFactory implements Serializable {
    private List<ResSearchFactory.ListBean> list;
    /**
     * allRows, currentPage and pageNum are plain ints, so a response that omits them reads as 0
     * rather than null.
     */
    private int allRows;
    private int currentPage;
    private int pageNum;

    public List<ResSearchFactory.ListBean> getList() {
        return list;
    }

    public int getAllRows() {
        return allRows;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        private String houseCode;
        private String housePrice;
        private String houseArea;
        private String houseAreaMax;
        private String deliveryDate;
        private int houseType;
        private String belongsUser;
        private String userName;
        /**
         * updateTime and houseId are strings here, unlike the long fields with the same names in
         * ResSearchImportFactory.ListBean.
         */
        private String updateTime;
        private int resultType;
        private String title;
        private String logo;
        private String floor;
        private String houseId;
        private String errorUser;

        public String getHouseCode() {
            return houseCode;
        }

        public String getHousePrice() {
            return housePrice;
        }

        public String getHouseArea() {
            return houseArea;
        }

        public String getHouseAreaMax() {
            return houseAreaMax;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public int getHouseType() {
            return houseType;
        }

        public String getBelongsUser() {
            return belongsUser;
        }

        public String getUserName() {
            return userName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getResultType() {
            return resultType;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getFloor() {
            return floor;
        }

        public String getHouseId() {
            return houseId;
        }

        public String getErrorUser() {
            return errorUser;
        }
    }
}
