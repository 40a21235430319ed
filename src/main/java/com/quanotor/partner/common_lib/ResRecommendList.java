package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResRecommendList implements Serializable {
    private int pageNum;
    private List<ResRecommendListBean> list;
    private int allRows;
    private int currentPage;

    public int getPageNum() {
        return pageNum;
    }

    public List<ResRecommendListBean> getList() {
        return list;
    }

    public int getAllRows() {
        return allRows;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
