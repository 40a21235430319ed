/*
 * Serializable registration request whose phone, code, password and type come only through the
 * constructor; the class has no setters or getters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRegister implements Serializable {
    private String phone;
    private String code;
    private String password;
    private int type;

    public ReqRegister(String phone, String code, String password, int type) {
        this.phone = phone;
        this.code = code;
        this.password = password;
        this.type = type;
    }
}
