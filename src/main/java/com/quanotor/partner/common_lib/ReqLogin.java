/*
 * Holds a phone and password pair, both fixed by the constructor with no setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqLogin implements Serializable {
    private String phone;
    private String password;

    public ReqLogin(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
