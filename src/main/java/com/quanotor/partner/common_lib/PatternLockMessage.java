/*
 * Phone and code pair, set once by the constructor and with no getters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class PatternLockMessage implements Serializable {
    private String phone;
    private String code;

    public PatternLockMessage(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
