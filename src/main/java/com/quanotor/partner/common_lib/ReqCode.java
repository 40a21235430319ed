/*
 * Request carrying a phone number and an int type, both fixed at construction, with no accessors.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCode implements Serializable {
    private String phone;
    private int type;

    public ReqCode(String phone, int type) {
        this.phone = phone;
        this.type = type;
    }
}
