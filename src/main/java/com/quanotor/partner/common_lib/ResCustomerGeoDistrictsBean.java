/*
 * The district level under a city: a district name, a long districtId and a towns list of
 * ResCustomerGeoTownsBean entries.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResCustomerGeoDistrictsBean implements Serializable {
    private String district;
    private long districtId;
    private List<ResCustomerGeoTownsBean> towns;

    public String getDistrict() {
        return district;
    }

    public long getDistrictId() {
        return districtId;
    }

    public List<ResCustomerGeoTownsBean> getTowns() {
        return towns;
    }
}
