/*
 * Paged request filtered by phone. The phone, page and page size are all fixed by the single
 * constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqInvalidCustomer implements Serializable {
    private String phone;
    private int currentPage;
    private int pageSize;

    public ReqInvalidCustomer(String phone, int currentPage, int pageSize) {
        this.phone = phone;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }
}
