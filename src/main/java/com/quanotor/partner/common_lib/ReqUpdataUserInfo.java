/*
 * Holds the profile fields of a user. They can be given all at once through the full constructor,
 * or in part through the no-argument constructor plus the three setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqUpdataUserInfo implements Serializable {
    private String description;
    private String shortTel;
    private String photoUrl;
    private String userName;
    private String realName;
    private String tel;
    private String extension;
    private int sex;
    private String phone;

    public ReqUpdataUserInfo() {
    }

    /**
     * The parameters come in a different order from the fields, and eight of the nine are Strings,
     * so swapped arguments compile without error. Check the order at each call site.
     */
    public ReqUpdataUserInfo(String userName, String realName, String tel, String shortTel, String extension, String description, String photoUrl, int sex, String phone) {
        this.userName = userName;
        this.realName = realName;
        this.tel = tel;
        this.shortTel = shortTel;
        this.extension = extension;
        this.description = description;
        this.photoUrl = photoUrl;
        this.sex = sex;
        this.phone = phone;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShortTel(String shortTel) {
        this.shortTel = shortTel;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
