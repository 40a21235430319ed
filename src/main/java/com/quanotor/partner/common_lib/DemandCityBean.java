/*
 * Serializable selection state for a city: its name and id, an area code and name, a checked flag,
 * and lists of chosen city, area and town codes and of their names. Every list getter substitutes
 * a new empty list for null, so callers can iterate without null checks. Setters store whatever
 * list they are given, including null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DemandCityBean implements Serializable {
    /**
     * Package-private, so classes in this package can read or write cityName, cityId, isChecked,
     * areaCode and areaName directly as well as through the accessors.
     */
    String cityName;
    String cityId;

    private List<String> checkCityCode;
    private List<String> checkAreaCode;
    private List<String> checkCityName;
    private List<String> checkAreaName;
    boolean  isChecked;
    private List<String> checkTownCode;
    private List<String> checkTownName;
    String areaCode;
    String areaName;

    /**
     * The empty list returned for null is not stored, so anything added to it is lost; build a
     * list and pass it to setCheckTownCode instead. The other five list getters behave the same
     * way.
     */
    public List<String> getCheckTownCode() {
        return checkTownCode == null ? new ArrayList<>() : checkTownCode;
    }

    public void setCheckTownCode(List<String> checkTownCode) {
        this.checkTownCode = checkTownCode;
    }

    public List<String> getCheckTownName() {
        return checkTownName == null ? new ArrayList<>() : checkTownName;
    }

    public void setCheckTownName(List<String> checkTownName) {
        this.checkTownName = checkTownName;
    }

    public List<String> getCheckAreaName() {
        return checkAreaName == null ? new ArrayList<>() : checkAreaName;
    }

    public void setCheckAreaName(List<String> checkAreaName) {
        this.checkAreaName = checkAreaName;
    }

    public List<String> getCheckCityName() {
        return checkCityName == null ? new ArrayList<>() : checkCityName;
    }

    public void setCheckCityName(List<String> checkCityName) {
        this.checkCityName = checkCityName;
    }

    public List<String> getCheckAreaCode() {
        return checkAreaCode == null ? new ArrayList<>() : checkAreaCode;
    }

    public void setCheckAreaCode(List<String> checkAreaCode) {
        this.checkAreaCode = checkAreaCode;
    }

    public List<String> getCheckCityCode() {
        return checkCityCode == null ? new ArrayList<>() : checkCityCode;
    }

    public void setCheckCityCode(List<String> checkCityCode) {
        this.checkCityCode = checkCityCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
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
}
