/*
 * Mutable, serializable row describing a place at area, city or town level, each level held as a
 * name and a string id, with an int type and a last flag. Every field has a plain getter and
 * setter without checks, so fields left unset read null, 0 or false.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class DemandCustomerAreaBean implements Serializable {
    /**
     * A plain int whose values are given meaning by callers; 0 when never set.
     */
    private int type;
    private String areaName;
    private String areaId;
    private String cityName;
    private String cityId;
    private String townName;
    private String townId;
    private boolean last;

    public void setType(int type) {
        this.type = type;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getType() {
        return type;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getTownName() {
        return townName;
    }

    public String getTownId() {
        return townId;
    }

    public boolean isLast() {
        return last;
    }
}
