/*
 * Request carrying a page number and an int type, both fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCircleList implements Serializable {
    private int pageNo;
    private int type;

    public ReqCircleList(int pageNo, int type) {
        this.pageNo = pageNo;
        this.type = type;
    }
}
