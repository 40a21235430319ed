/*
 * Wraps one app version string, fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqUpdateDownload implements Serializable {
    private String appVersion;

    public ReqUpdateDownload(String appVersion) {
        this.appVersion = appVersion;
    }
}
