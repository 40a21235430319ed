/*
 * Serializable city name and id with setters only; the class offers no way to read either back.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class CordovaCallbackCityInfo implements Serializable {
    private String city;
    private String cityId;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
