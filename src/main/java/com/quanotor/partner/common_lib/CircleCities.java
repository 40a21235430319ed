/*
 * Serializable city entry with a name and a long id, exposed through getters only.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class CircleCities implements Serializable {
    private String cityName;
    private long cityId;

    public String getCityName() {
        return cityName;
    }

    public long getCityId() {
        return cityId;
    }
}
