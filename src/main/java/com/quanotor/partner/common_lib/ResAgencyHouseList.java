/*
 * Holds one page of house listings with its page counters. pageNum and currentPage are boxed
 * Integers, and list holds ListBean entries, each describing one house by title, address,
 * minPrice, rentSaleType, houseType, id and totalReport. Both classes expose only getters, so
 * nothing in this file assigns a field.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResAgencyHouseList implements Serializable {
    /**
     * Boxed, so it stays null when never assigned, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer pageNum;
    private Integer currentPage;
    private List<ResAgencyHouseList.ListBean> list;

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<ResAgencyHouseList.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String houseTitle;
        private String addressDetail;
        /**
         * minPrice is text, not a number, so any arithmetic on it needs parsing first.
         */
        private String minPrice;
        private String rentSaleType;
        private String houseType;
        private String id;
        private Integer totalReport;

        public String getHouseTitle() {
            return houseTitle;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getRentSaleType() {
            return rentSaleType;
        }

        public String getHouseType() {
            return houseType;
        }

        public String getId() {
            return id;
        }

        public Integer getTotalReport() {
            return totalReport;
        }
    }
}
