/*
 * Serializable label-and-value pair with getters only; the class itself never assigns either
 * field.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class AppDesignOption implements Serializable {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
