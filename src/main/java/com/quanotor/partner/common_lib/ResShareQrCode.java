/*
 * Read-only holder of two URL strings, a code image URL and a share URL.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResShareQrCode implements Serializable {
    private String codeUrl;
    private String shareUrl;

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
