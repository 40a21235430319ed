/*
 * Serializable request carrying a single path, fixed at construction since no setter exists.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqOcr implements Serializable {
    private String path;

    public ReqOcr(String path) {
        this.path = path;
    }
}
