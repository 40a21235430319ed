/*
 * Holds a phone number, type, image code and image size for a verification request.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqVerification implements Serializable {
    private String phone;
    private String type;
    private String imgCode;
    /**
     * Width and height are ints that stay 0 when unset; nothing checks that they are positive.
     */
    private int width;
    private int height;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
