/*
 * Carries a list of cities and an int version. Each CitiesBean holds cityId, name and pinyin as
 * strings and, unlike the outer class, has setters, so entries can be edited after the list is
 * built.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResAllCities implements Serializable {
    private List<ResAllCities.CitiesBean> cities;
    /**
     * A primitive int, so it reads 0 when never assigned rather than null.
     */
    private int version;

    public List<ResAllCities.CitiesBean> getCities() {
        return cities;
    }

    public int getVersion() {
        return version;
    }

    public static class CitiesBean implements Serializable {
        private String cityId;
        private String name;
        private String pinyin;

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }
    }
}
