/*
 * Serializable reset request holding a phone, password and code; only the phone can be read back.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqReset implements Serializable {
    private String phone;
    private String password;
    private String code;

    /**
     * The argument order is phone, password, code, which differs from ReqRegister's phone, code,
     * password, so swapping the two Strings compiles without error.
     */
    public ReqReset(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }
}
