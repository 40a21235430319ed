/*
 * Login request built through setters: uniqueId, phoneCode and phone, each null until set and none
 * readable back.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqLoginNew implements Serializable {
    private String uniqueId;
    private String phoneCode;
    private String phone;

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
