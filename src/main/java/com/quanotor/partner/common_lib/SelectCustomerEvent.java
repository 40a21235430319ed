/*
 * A serializable value carrying a chosen customer's name, code, id and contact array, all set once
 * by the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class SelectCustomerEvent implements Serializable {
    private String name;
    private String serialNum;
    private Long customerId;
    private String[] contact;
    private String code;
    private String id;

    /**
     * serialNum and customerId are not set here, so their getters return null for any event built
     * with this constructor.
     */
    public SelectCustomerEvent(String name, String code, String id, String[] contact) {
        this.name = name;
        this.code = code;
        this.id = id;
        this.contact = contact;
    }

    public String getName() {
        return name;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public String[] getContact() {
        return contact;
    }
}
