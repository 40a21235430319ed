/*
 * Plain holder for a place: a latitude/longitude point from the AMap services SDK, plus the
 * address, city and district texts. Every field stays null until its setter is called, and no
 * setter checks its value.
 */
package com.quanotor.partner.adapter.item;

import com.amap.api.services.core.LatLonPoint;

/**
 * 地址对象
 */
public class LocationInfo {
    private LatLonPoint location; // 地址位置
    private String address; // 城市内详细地址
    private String cityName; // 城市名
    private String districtName;// 城区名

    public LatLonPoint getLocation() {
        return location;
    }

    public void setLocation(LatLonPoint location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

}
