/*
 * Wraps one relation id, fixed at construction because there is no setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqDetailForAgency implements Serializable {
    private String relationId;

    public ReqDetailForAgency(String relationId) {
        this.relationId = relationId;
    }
}
