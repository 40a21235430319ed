/*
 * Mutable four-level region: province, city, area and town, each as a code and a name, plus a
 * regionName. Each code and name pair is set independently, so nothing keeps a code in step with
 * its name.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class RegionBean implements Serializable {
    /**
     * Unset levels stay null. For example, setting only the province and city pairs leaves
     * areaCode, areaName, townCode and townName null.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;
    private String townCode;
    private String townName;
    /**
     * Has no setter and is not built from the other eight fields, so getRegionName returns null
     * unless it is filled by other means.
     */
    private String regionName;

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

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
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

    public String getRegionName() {
        return regionName;
    }
}
