/*
 * Holds one page of recommendation entries with paging data. allRows is a primitive int that reads
 * 0 when unset, while pageNum and currentPage are boxed and read null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResRecommendList implements Serializable {
    private Integer pageNum;
    private List<ResRecommendListBean> list;
    private int allRows;
    private Integer currentPage;

    public Integer getPageNum() {
        return pageNum;
    }

    public List<ResRecommendListBean> getList() {
        return list;
    }

    public int getAllRows() {
        return allRows;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }
}
