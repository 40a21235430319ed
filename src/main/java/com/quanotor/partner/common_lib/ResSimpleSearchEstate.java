/*
 * Single read-only search hit with an id, a code, a title and an address name, all strings that
 * stay null until filled from outside the class.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResSimpleSearchEstate implements Serializable {
    private String houseCode;
    private String houseTitle;
    private String addressName;
    private String id;

    public String getId() {
        return id;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public String getAddressName() {
        return addressName;
    }
}
