/*
 * List of region entries running province, city, area and town, with a long ID and a name at each
 * level plus a count per entry.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResUserArea implements Serializable {
    private List<ResUserArea.ListBean> list;

    public List<ResUserArea.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String cityName;
        private String areaName;
        private String townName;
        private long provinceId;
        private long cityId;
        private long areaId;
        private long townId;
        private int count;
        private String provinceName;

        /**
         * Sets only the four names, so provinceId, cityId, areaId, townId and count keep their
         * default of 0; for example, new ListBean(p, c, a, t).getTownId() returns 0, and such an
         * entry can't be told apart by ID from one whose ID is missing.
         */
        public ListBean(String provinceName, String cityName, String areaName, String townName) {
            this.provinceName = provinceName;
            this.cityName = cityName;
            this.areaName = areaName;
            this.townName = townName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getTownName() {
            return townName;
        }

        public long getProvinceId() {
            return provinceId;
        }

        public long getCityId() {
            return cityId;
        }

        public long getAreaId() {
            return areaId;
        }

        public long getTownId() {
            return townId;
        }

        public int getCount() {
            return count;
        }

        public String getProvinceName() {
            return provinceName;
        }
    }
}
