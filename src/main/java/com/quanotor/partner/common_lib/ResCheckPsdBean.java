/*
 * Holds a phone and a uniqueId string, read-only through getters; both are null unless assigned
 * from outside.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResCheckPsdBean implements Serializable {
    private String phone;
    private String uniqueId;

    public String getPhone() {
        return phone;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
