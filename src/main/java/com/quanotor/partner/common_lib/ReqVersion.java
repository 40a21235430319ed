/*
 * Wraps one version string, fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqVersion implements Serializable {
    private String version;

    public ReqVersion(String version) {
        this.version = version;
    }
}
