/*
 * Serializable request with one id String, which stays null until setId is called.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRelieveThirdAccount implements Serializable {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
