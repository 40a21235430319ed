/*
 * Request carrying a user id string and a current page number, both fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCircleMyPage implements Serializable {
    private String userId;
    private int currentPage;

    public ReqCircleMyPage(String userId, int currentPage) {
        this.userId = userId;
        this.currentPage = currentPage;
    }
}
