package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResRecommendCustomerList implements Serializable {
    private Integer allRows;
    private int currentPage;
    private List<ResRecommendListBean> list;
    private int pageNum;

    public Integer getAllRows() {
        return allRows;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ResRecommendListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }
}
