/*
 * Wraps one building id string, fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSelectBuildingParams implements Serializable {
    private String officeBuildingId;

    public ReqSelectBuildingParams(String officeBuildingId) {
        this.officeBuildingId = officeBuildingId;
    }
}
