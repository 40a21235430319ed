/*
 * Holds a single read-only info String, null when unset.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResRecommendOperationCheck implements Serializable {
    private String info;

    public String getInfo() {
        return info;
    }
}
