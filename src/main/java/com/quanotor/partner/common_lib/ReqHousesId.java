/*
 * Request keyed by an id string, with optional type and status ints and a category set separately.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqHousesId implements Serializable {
    private int houseCategory;
    private String id;
    private int type;
    private int status;

    /**
     * The shorter constructors leave type and status at 0. houseCategory is always 0 until
     * setHouseCategory is called.
     */
    public ReqHousesId(String id) {
        this.id = id;
    }

    public ReqHousesId(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public ReqHousesId(String id, int type, int status) {
        this.id = id;
        this.type = type;
        this.status = status;
    }

    public void setHouseCategory(int houseCategory) {
        this.houseCategory = houseCategory;
    }

    public void setId(String id) {
        this.id = id;
    }
}
