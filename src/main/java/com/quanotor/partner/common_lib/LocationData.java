/*
 * Mutable, serializable location record: coordinates, an address and place name, province, city
 * and district each held twice (as a plain field and as the matching Name field), a city code and
 * an int sourceForm. Every field has a plain getter and setter except cityCode, which can be
 * written but not read here.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class LocationData implements Serializable {
    /**
     * The coordinates are boxed Doubles, so a record without a position reads null instead of 0.0.
     */
    private Double latitude;
    private Double longitude;
    private String addr;
    private String name;
    private String cityCode;
    private String provinceName;
    private String cityName;
    /**
     * Kept alongside provinceName; the class never copies one into the other.
     */
    private String province;
    private String city;
    private String district;
    private String districtName;
    /**
     * A primitive int, so it reads 0 until setSourceForm is called.
     */
    private int sourceForm;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public int getSourceForm() {
        return sourceForm;
    }

    public void setSourceForm(int sourceForm) {
        this.sourceForm = sourceForm;
    }
}
