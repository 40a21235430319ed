/*
 * Read-only version record with a version string, a download URL, an update description and an int
 * status whose values the class does not define; status reads 0 when absent.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResappVersion implements Serializable {
    private String appVersion;
    private String appUrl;
    private String updateDesc;
    private int status;

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public int getStatus() {
        return status;
    }
}
