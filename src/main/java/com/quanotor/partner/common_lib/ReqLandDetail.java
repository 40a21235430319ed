/*
 * Serializable request wrapping a land id. The constructor's Id argument is stored as landId.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqLandDetail implements Serializable{

    private String landId;

    public ReqLandDetail(String Id){
        this.landId = Id;
    }

    public String getLandId() {
        return landId;
    }

    public void setLandId(String landId) {
        this.landId = landId;
    }
}
