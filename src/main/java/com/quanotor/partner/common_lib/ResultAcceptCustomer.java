/*
 * A serializable page of customer entries with two page counters; each ListBean carries one
 * customer's codes, names, referrer, requirement and status values. All fields are read through
 * getters and none is assigned here except option, the one value a caller can change after the
 * entry exists.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResultAcceptCustomer implements Serializable {
    private int currentPage;
    private List<ResultAcceptCustomer.ListBean> list;
    private int pageNum;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ResultAcceptCustomer.ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        private String customerCode;
        private String customerName;
        private int type;
        private String referrer;
        private String referrerPhone;
        /**
         * industryNew (a String) and industry (an int) are separate fields; neither is derived
         * from the other here.
         */
        private String industryNew;
        private int industry;
        private String reqArea;
        private long addTime;
        private int status;
        /**
         * option is the only mutable field of an entry: setOption changes it on an entry already
         * in the list, while every other field stays as it arrived.
         */
        private int option;
        private String customerId;
        private String relationId;

        public String getCustomerCode() {
            return customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public int getType() {
            return type;
        }

        public String getReferrer() {
            return referrer;
        }

        public String getReferrerPhone() {
            return referrerPhone;
        }

        public String getIndustryNew() {
            return industryNew;
        }

        public int getIndustry() {
            return industry;
        }

        public String getReqArea() {
            return reqArea;
        }

        public long getAddTime() {
            return addTime;
        }

        public int getStatus() {
            return status;
        }

        public int getOption() {
            return option;
        }

        public void setOption(int option) {
            this.option = option;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getRelationId() {
            return relationId;
        }
    }
}
