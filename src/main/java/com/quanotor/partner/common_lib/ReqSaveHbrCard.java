/*
 * Serializable request with a user id, level, email, address, icon, back style id and back color
 * id, all Strings, and no getters. Each field is set by its own setter and stays null if skipped.
 * No field is checked or linked to another, so an empty email, for example, is stored as given.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSaveHbrCard implements Serializable {
    private String userId;
    private String userLevel;
    private String email;
    private String address;
    private String icon;
    private String backstyleId;
    private String backcolorId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBackstyleId(String backstyleId) {
        this.backstyleId = backstyleId;
    }

    public void setBackcolorId(String backcolorId) {
        this.backcolorId = backcolorId;
    }
}
