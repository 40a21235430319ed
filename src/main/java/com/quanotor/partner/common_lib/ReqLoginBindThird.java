/*
 * Carries openId, thirdName and thirdType, plus a phone and code that may be given at construction
 * or added later.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqLoginBindThird implements Serializable {
    private String code;
    private String phone;
    private String openId;
    private String thirdName;
    private String thirdType;

    /**
     * Leaves code and phone null; setCode and setPhone can fill them afterwards.
     */
    public ReqLoginBindThird(String openId, String thirdName, String thirdType) {
        this.openId = openId;
        this.thirdName = thirdName;
        this.thirdType = thirdType;
    }

    /**
     * Full form. The third-party fields have no setters, so only the constructors set them.
     */
    public ReqLoginBindThird(String code, String phone, String openId, String thirdName, String thirdType) {
        this.code = code;
        this.phone = phone;
        this.openId = openId;
        this.thirdName = thirdName;
        this.thirdType = thirdType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
