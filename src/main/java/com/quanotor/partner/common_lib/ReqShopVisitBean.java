/*
 * Carries one date type string, set only by its constructor, with no accessors.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqShopVisitBean implements Serializable {

    private String dateType;

    public ReqShopVisitBean(String dateType) {
        this.dateType = dateType;
    }
}
