/*
 * Serializable request holding a single user id string, supplied only at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqQRCode implements Serializable {
    private String userId;

    public ReqQRCode(String userId) {
        this.userId = userId;
    }
}
