/*
 * Holds one page of customer entries. Unlike the other paged beans, pageNum is a nullable Integer
 * and currentPage is a String, so callers null-check and parse them before any arithmetic.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResNewCustomerList implements Serializable {
    private Integer pageNum;
    private String currentPage;
    private List<ResNewCustomerList.ListBean> list;

    public Integer getPageNum() {
        return pageNum;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public List<ResNewCustomerList.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * A primitive long, so it reads as 0 when absent. referUserId and referrerId are separate
         * String fields with no link between them in this class.
         */
        private long id;
        private String referUserId;
        private String referrerId;
        private String name;
        private String code;
        private int referCustomerType;
        /**
         * An entry can list several contacts, and the list is null when absent.
         */
        private List<CustomerContract> customerContacts;

        public long getId() {
            return id;
        }

        public String getReferUserId() {
            return referUserId;
        }

        public String getReferrerId() {
            return referrerId;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public int getReferCustomerType() {
            return referCustomerType;
        }

        public List<CustomerContract> getCustomerContacts() {
            return customerContacts;
        }
    }
}
