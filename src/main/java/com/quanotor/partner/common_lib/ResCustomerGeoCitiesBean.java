/*
 * One city node in a geographic tree: a long cityId, a city name, an int leaves and a districts
 * list of ResCustomerGeoDistrictsBean, each of which in turn holds towns.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResCustomerGeoCitiesBean implements Serializable {
    private long cityId;
    private List<ResCustomerGeoDistrictsBean> districts;
    private String city;
    private int leaves;

    public long getCityId() {
        return cityId;
    }

    public List<ResCustomerGeoDistrictsBean> getDistricts() {
        return districts;
    }

    public String getCity() {
        return city;
    }

    public int getLeaves() {
        return leaves;
    }
}
