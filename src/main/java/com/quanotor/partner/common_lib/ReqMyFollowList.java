/*
 * Carries only a page number, fixed by the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqMyFollowList implements Serializable {
    private int currentPage;

    public ReqMyFollowList(int currentPage) {
        this.currentPage = currentPage;
    }
}
