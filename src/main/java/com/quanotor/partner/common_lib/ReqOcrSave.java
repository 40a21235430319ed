/*
 * Serializable request bean that can only be written: each field is filled by its own setter, and
 * none can be read back through this class because it declares no getters. Callers may set any
 * subset of fields in any order.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqOcrSave implements Serializable {
    /**
     * Primitive, so it reads 0 until setType is called; unlike the String fields, it can never be
     * left null.
     */
    private int type;
    private String json;
    private String url;
    private String name;
    private String mobilePhone;
    private String telephone;
    private String companyName;
    private String companyAddress;
    private String position;
    private String email;

    public void setType(int type) {
        this.type = type;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
