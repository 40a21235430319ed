/*
 * Holds one page of listing rows and a pager object for that page. Each row pairs a text id and
 * code with a title, area, price and address, all kept as text. Each row also has boxed numbers
 * for category, lease-sale type, status and audit status.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResEstateList implements Serializable {
    private PagerBean page;
    private List<ResEstateList.ListBean> list;

    public PagerBean getPage() {
        return page;
    }

    public List<ResEstateList.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String houseCode;
        private String houseTitle;
        /**
         * These Integer codes read as null when absent. Unboxing any of them into an int, or
         * switching on it, throws a NullPointerException.
         */
        private Integer houseCategory;
        private Integer leaseSaleType;
        private String houseArea;
        private String housePrice;
        private Integer houseStatus;
        private String addressName;
        private Integer auditStatus;
        private String id;

        public String getId() {
            return id;
        }

        public String getHouseCode() {
            return houseCode;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public Integer getHouseCategory() {
            return houseCategory;
        }

        public Integer getLeaseSaleType() {
            return leaseSaleType;
        }

        public String getHouseArea() {
            return houseArea;
        }

        public String getHousePrice() {
            return housePrice;
        }

        public Integer getHouseStatus() {
            return houseStatus;
        }

        public String getAddressName() {
            return addressName;
        }

        public Integer getAuditStatus() {
            return auditStatus;
        }
    }
}
