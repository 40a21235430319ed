/*
 * Carries one userId string, set only through its setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqMyPoint implements Serializable {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
