/*
 * Serializable wrapper around a list of city beans, read through a null-guarded getter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResgetCustomerGeo implements Serializable {

    private List<ResCustomerGeoCitiesBean> cities;

    public List<ResCustomerGeoCitiesBean> getCities() {
        // Never returns null. When cities is unset it returns a new empty ArrayList on each call
        // without storing it, so items added to that list are not kept here.
        return cities == null ? new ArrayList<ResCustomerGeoCitiesBean>() : cities;
    }

    public void setCities(List<ResCustomerGeoCitiesBean> cities) {
        this.cities = cities;
    }
}
