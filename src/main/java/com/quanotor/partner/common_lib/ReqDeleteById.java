/*
 * Request carrying a single id string fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqDeleteById implements Serializable {
    private String id;

    public ReqDeleteById(String id) {
        this.id = id;
    }
}
