/*
 * Mutable, serializable record of one town together with its area, city and province names and
 * codes, plus a checked flag. Every field has a plain getter and setter with no validation, so any
 * string may be null, and checked is false until it is set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class AreaTownLocalBean implements Serializable {
    /**
     * Unlike the other levels, the city is kept as an id, and no city code is stored; only its
     * name sits alongside.
     */
    private String cityId;
    private String townCode;
    private String townName;
    private String areaName;
    private String areaCode;
    /**
     * Selection state travels with the location data rather than in a separate structure.
     */
    private boolean checked;
    private String provinceCode;
    private String provinceName;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
