/*
 * Holds one page of recommendation entries with paging data. All paging fields are boxed Integers
 * that read null when unset; entries share ResRecommendListBean with ResRecommendList.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResRecommendCustomerList implements Serializable {
    private Integer allRows;
    private Integer currentPage;
    private List<ResRecommendListBean> list;
    private Integer pageNum;

    public Integer getAllRows() {
        return allRows;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<ResRecommendListBean> getList() {
        return list;
    }

    public Integer getPageNum() {
        return pageNum;
    }
}
