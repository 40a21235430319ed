/*
 * Wraps a list of CitiesBean entries, each a cityId and name plus a selected flag that is set only
 * through the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResAllCityByGarden implements Serializable {
    private List<ResAllCityByGarden.CitiesBean> cities;

    public List<ResAllCityByGarden.CitiesBean> getCities() {
        return cities;
    }

    public static class CitiesBean implements Serializable {
        private String cityId;
        private String name;
        private boolean selected;

        /**
         * This is the only constructor, so code that builds an entry directly must pass all three
         * values; there is no no-argument form.
         */
        public CitiesBean(String cityId, String name, boolean selected) {
            this.cityId = cityId;
            this.name = name;
            this.selected = selected;
        }

        public String getCityId() {
            return cityId;
        }

        public String getName() {
            return name;
        }
    }
}
