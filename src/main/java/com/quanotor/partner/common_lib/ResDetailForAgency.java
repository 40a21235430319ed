/*
 * Carries a listing title and its customer's name, phone number and company. Nothing in the class
 * sets these fields, so each getter returns null unless reflection or deserialization has filled
 * them.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResDetailForAgency implements Serializable {
    private String houseTitle;
    private String customerName;
    private String phoneNumber;
    private String customerCompanyName;

    public String getHouseTitle() {
        return houseTitle;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCustomerCompanyName() {
        return customerCompanyName;
    }
}
