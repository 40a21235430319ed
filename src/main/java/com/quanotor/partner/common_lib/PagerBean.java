package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class PagerBean implements Serializable {
    private int pageNum;
    private int currentPage;
    private String allRows;

    public int getPageNum() {
        return pageNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getAllRows() {
        return allRows;
    }
}
