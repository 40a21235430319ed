/*
 * Serializable list query with paging, user and referrer ids, a search type, a status and a proxy
 * status.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRecommendCustomerList implements Serializable {
    /**
     * Boxed, and no constructor sets it, so getCurrentPage returns null on a fresh instance;
     * setCurrentPage also accepts null, so callers unboxing the result must check it first.
     */
    private Integer currentPage;
    private String userId;
    private int searchType;
    /**
     * Boxed, unlike searchType and proxyStatus, so status can stay null while those two default to
     * 0.
     */
    private Integer status;
    private String referrerId;
    private int proxyStatus;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }

    public void setProxyStatus(int proxyStatus) {
        this.proxyStatus = proxyStatus;
    }
}
