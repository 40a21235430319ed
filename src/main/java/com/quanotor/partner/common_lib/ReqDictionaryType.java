/*
 * Carries a single type string, set once by the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqDictionaryType implements Serializable {
    private String type;

    public ReqDictionaryType(String type) {
        this.type = type;
    }
}
