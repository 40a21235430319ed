/*
 * Serializable pair of a town name and its numeric id with plain accessors; townId reads 0 and
 * town null until set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResCustomerGeoTownsBean implements Serializable {

    private String town;
    private long townId;

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public long getTownId() {
        return townId;
    }

    public void setTownId(long townId) {
        this.townId = townId;
    }
}
