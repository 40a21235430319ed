/*
 * Read-only list of entries with the same kind of listing fields as ResSearchFactory, but with no
 * paging totals. Price and area stay strings, while updateTime and houseId are longs, so an absent
 * value reads as 0 rather than null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResSearchImportFactory implements Serializable {
    private List<ResSearchImportFactory.ListBean> list;

    public List<ResSearchImportFactory.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String houseCode;
        /**
         * resultType and houseType are ints with no mapping to meanings in this class, and a
         * missing value reads as 0.
         */
        private int resultType;
        private String title;
        private String housePrice;
        private String houseArea;
        private String houseAreaMax;
        private String deliveryDate;
        private int houseType;
        private String belongsUser;
        private String userName;
        /**
         * updateTime is a bare long and the class fixes no unit for it, so converting it to a date
         * depends on the unit the sender uses.
         */
        private long updateTime;
        private long houseId;

        public String getHouseCode() {
            return houseCode;
        }

        public int getResultType() {
            return resultType;
        }

        public String getTitle() {
            return title;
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

        public long getUpdateTime() {
            return updateTime;
        }

        public long getHouseId() {
            return houseId;
        }
    }
}
