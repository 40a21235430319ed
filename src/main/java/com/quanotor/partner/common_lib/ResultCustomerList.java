/*
 * A serializable page of CustomerListBean entries with two int page counters, all read through
 * getters and assigned nowhere in this class.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResultCustomerList implements Serializable {
    private int currentPage;
    private List<CustomerListBean> list;
    private int pageNum;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<CustomerListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }
}
