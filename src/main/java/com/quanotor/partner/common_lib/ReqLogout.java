/*
 * Carries one token; the no-argument constructor leaves it null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqLogout implements Serializable {
    private String token;

    public ReqLogout() {
    }

    public ReqLogout(String token) {
        this.token = token;
    }
}
