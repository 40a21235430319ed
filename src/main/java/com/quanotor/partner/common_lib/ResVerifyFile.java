/*
 * Read-only holder for a single file code string, null until filled.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResVerifyFile implements Serializable {
    private String legalFileCode;

    public String getLegalFileCode() {
        return legalFileCode;
    }
}
