/*
 * Holds one page of result houses with three int paging counters, each of which reads zero when
 * absent.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResHouseAuditBean implements Serializable {
    private int pageNum;
    private int currentPage;
    private List<ResultHouse> list;
    private int allRows;

    public int getPageNum() {
        return pageNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ResultHouse> getList() {
        return list;
    }

    public int getAllRows() {
        return allRows;
    }
}
