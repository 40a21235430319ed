/*
 * Wraps one userId string, set only by the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqKnowUserList implements Serializable {
    private String userId;

    public ReqKnowUserList(String userId) {
        this.userId = userId;
    }
}
