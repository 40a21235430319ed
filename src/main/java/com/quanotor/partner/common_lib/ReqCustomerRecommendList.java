/*
 * Serializable holder for a customer id and a page number for a paged request. Both are boxed, so
 * either may be null, and the constructor sets both at once.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCustomerRecommendList implements Serializable {
    private Long    customerId;
    private Integer currentPage;

    public ReqCustomerRecommendList(Long customerId, Integer currentPage) {
        this.customerId = customerId;
        this.currentPage = currentPage;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

}
