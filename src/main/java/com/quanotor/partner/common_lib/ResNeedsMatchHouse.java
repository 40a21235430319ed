/*
 * Holds one page of matching entries with paging numbers. Each entry carries house fields (title,
 * code, area, price, address, contact name and phone), plus a head object and a type number. Area
 * and price are kept as Strings, so callers parse them before any arithmetic.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResNeedsMatchHouse implements Serializable {
    private List<ResNeedsMatchHouse.ListBean> list;
    private int currentPage;
    private int pageNum;

    public List<ResNeedsMatchHouse.ListBean> getList() {
        return list;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        /**
         * head and type are the only fields with setters. Callers can attach a head object or
         * change the type on an entry after it is filled, while every other field stays as read.
         */
        private ResCustomerDemandDetailGeneral head;
        private int type;
        private String id;
        private String houseTitle;
        private String houseCode;
        private String area;
        private String price;
        private String address;
        private String userName;
        private String userPhone;

        public ResCustomerDemandDetailGeneral getHead() {
            return head;
        }

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public String getHouseCode() {
            return houseCode;
        }

        public String getArea() {
            return area;
        }

        public String getPrice() {
            return price;
        }

        public String getAddress() {
            return address;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setHead(ResCustomerDemandDetailGeneral head) {
            this.head = head;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
