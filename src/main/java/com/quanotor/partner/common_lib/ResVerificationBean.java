/*
 * Read-only holder for one image string, null until filled.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResVerificationBean implements Serializable {
    private String image;

    public String getImage() {
        return image;
    }
}
