/*
 * Carries a status id and a page number, both fixed by the only constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqTradeList implements Serializable {
    private int statusId;
    private int pageNo;

    public ReqTradeList(int statusId, int pageNo) {
        this.statusId = statusId;
        this.pageNo = pageNo;
    }
}
