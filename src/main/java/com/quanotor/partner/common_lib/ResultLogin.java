/*
 * A serializable holder for a login result: user identity and office fields, a menu list, a menu
 * version and token strings. Every field except token is read through a getter and never assigned
 * here; token is the reverse, with a setter and no getter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResultLogin implements Serializable {
    private List<Menu> menus;
    private String userId;
    /**
     * safeFlag is a boxed Integer and may be null; comparing it with an int unboxes it and throws
     * NullPointerException when it is null.
     */
    private Integer safeFlag;
    private String phone;
    private String uniqueId;
    private String token;
    private String realName;
    private String photoUrl;
    private String officeId;
    private String officeName;
    private String areaName;
    private String city;
    private String userType;
    private String auth;
    private String jobNumber;
    private String rankLevel;
    private String nimAccount;
    private String nimToken;
    /**
     * menuVersion is a String kept beside menus; nothing here ties the two together.
     */
    private String menuVersion;

    public List<Menu> getMenus() {
        return menus;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getSafeFlag() {
        return safeFlag;
    }

    public String getPhone() {
        return phone;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCity() {
        return city;
    }

    public String getUserType() {
        return userType;
    }

    public String getAuth() {
        return auth;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getRankLevel() {
        return rankLevel;
    }

    public String getNimAccount() {
        return nimAccount;
    }

    public String getNimToken() {
        return nimToken;
    }

    public String getMenuVersion() {
        return menuVersion;
    }
}
