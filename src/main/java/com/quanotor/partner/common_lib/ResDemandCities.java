/*
 * Holds a city catalogue with two parts: a full list whose entries can nest further cities, and a
 * flat list of hot cities. Both getters return the stored lists themselves, so edits made through
 * them change this object.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResDemandCities implements Serializable {
    private List<ResDemandCities.CityBean> allCities;
    private List<ResDemandCities.HotCity> hotCities;

    public List<ResDemandCities.CityBean> getAllCities() {
        return allCities;
    }

    public List<ResDemandCities.HotCity> getHotCities() {
        return hotCities;
    }

    public static class CityBean implements Serializable {
        /**
         * The list has the same type as its owner, so cities can nest to any depth. Nothing in the
         * class fills it, so it stays null unless something writes it from outside, and code that
         * walks the tree should check it before descending.
         */
        private List<ResDemandCities.CityBean> childs;
        private String name;
        private String code;

        public List<ResDemandCities.CityBean> getChilds() {
            return childs;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    public static class HotCity implements Serializable {
        private String code;
        private String name;

        public HotCity(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
