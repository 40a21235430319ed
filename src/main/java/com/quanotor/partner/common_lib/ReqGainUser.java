/*
 * Carries one id string, set only through its setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqGainUser implements Serializable {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
