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

    public static class SellCustomerRelationItem implements Serializable {
        private String customerId;
        private String relationId;
        private int status;
        private int isAlloc;

        public String getCustomerId() {
            return customerId;
        }

        public String getRelationId() {
            return relationId;
        }

        public int getStatus() {
            return status;
        }

        public int getIsAlloc() {
            return isAlloc;
        }
    }
}
