/*
 * Paged list of customer-relation items, with the page count and the current page held as ints.
 * Each item is read-only except status and isAlloc, which have setters, so an item held in memory
 * can be changed in place, for example after it is accepted or allocated, without touching its
 * other fields.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResSellCustomerRelationBean implements Serializable {
    private int pageNum;
    private int currentPage;
    private List<ResSellCustomerRelationBean.SellCustomerRelationItem> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ResSellCustomerRelationBean.SellCustomerRelationItem> getList() {
        return list;
    }

    /**
     * A customer recommended to the broker's shop for sale: status 0 waiting, 1 accepted, 2 refused; isAlloc 1 once
     * the accepted customer is allocated to a broker.
     */
    public static class SellCustomerRelationItem implements Serializable {
        private String customerId;
        private String relationId;
        /**
         * status and isAlloc are ints that default to 0 when absent, which the item's comment
         * reads as waiting and not allocated.
         */
        private int status;
        private int isAlloc;
        private String customerName;
        private String customerPhone;
        private String needsInfo;
        private String referrerName;
        /**
         * createDate is held as a string, not a timestamp, so any parsing or ordering by date is
         * left to the caller.
         */
        private String createDate;
        /**
         * allocUserName is only read here; the class does not tie it to isAlloc, so it can be null
         * even when isAlloc is 1.
         */
        private String allocUserName;

        public String getCustomerId() {
            return customerId;
        }

        public String getRelationId() {
            return relationId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsAlloc() {
            return isAlloc;
        }

        public void setIsAlloc(int isAlloc) {
            this.isAlloc = isAlloc;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public String getNeedsInfo() {
            return needsInfo;
        }

        public String getReferrerName() {
            return referrerName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getAllocUserName() {
            return allocUserName;
        }
    }
}
