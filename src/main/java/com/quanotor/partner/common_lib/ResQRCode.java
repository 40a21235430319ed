/*
 * Holds a qrCode string alongside a person's photo URL, real name, phone and a description. All
 * are read-only Strings that are null when unset.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResQRCode implements Serializable {
    private String qrCode;
    private String photoUrl;
    private String realName;
    private String phone;
    private String description;

    public String getQrCode() {
        return qrCode;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }
}
