/*
 * Name and type pair, set once by the constructor and then only readable.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class NetWorkCustomerTagBean implements Serializable {
    private String type;
    private String name;

    /**
     * The parameters come name first and type second, the reverse of the field order, so callers
     * must pass them in that order.
     */
    public NetWorkCustomerTagBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
