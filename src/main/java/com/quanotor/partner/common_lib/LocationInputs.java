/*
 * Mutable, serializable place input made of an address, a city code, a name and a LatLonPoint from
 * the com.amap services library, each with a plain getter and setter.
 */
package com.quanotor.partner.common_lib;

import com.amap.api.services.core.LatLonPoint;
import java.io.Serializable;

public class LocationInputs implements Serializable {
    private String address;
    private String cityCode;
    private String name;
    /**
     * The point is held as the map library's own type, so Java serialization of this object also
     * needs LatLonPoint to be serializable.
     */
    private LatLonPoint point;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }
}
