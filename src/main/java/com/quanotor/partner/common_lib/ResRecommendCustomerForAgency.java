/*
 * Holds a station name and a station phone, both read-only Strings that are null when unset.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResRecommendCustomerForAgency implements Serializable {
    private String stationName;
    private String stationPhone;

    public String getStationName() {
        return stationName;
    }

    public String getStationPhone() {
        return stationPhone;
    }
}
