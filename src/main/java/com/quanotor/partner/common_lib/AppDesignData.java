/*
 * Serializable code-and-name pair with getters only; nothing in the class assigns its fields.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class AppDesignData implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
