/*
 * Wraps one process key string, fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqTaskDetail implements Serializable {
    private String processKey;

    public ReqTaskDetail(String processKey) {
        this.processKey = processKey;
    }
}
