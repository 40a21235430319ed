/*
 * Serializable contact entry made of a name, a phone number and a boolean contact flag, all fixed
 * at construction. The constructor takes them as name, phone, flag, which differs from the field
 * order.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class EstateInfoContact implements Serializable {
    private boolean contact;
    private String phoneNum;
    private String name;

    public EstateInfoContact(String name, String phoneNum, boolean contact) {
        this.name = name;
        this.phoneNum = phoneNum;
        this.contact = contact;
    }

    public boolean isContact() {
        return contact;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getName() {
        return name;
    }
}
