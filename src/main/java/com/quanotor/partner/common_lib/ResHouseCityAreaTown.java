/*
 * Models a three-level region tree: cities, their areas, and each area's towns. Every node carries
 * a name, a long id and its own select flag. Constructors set only the name and id, so child lists
 * start as null and flags start as false. Selection is stored per node: setting a city's flag does
 * not touch its areas or towns, so any cascading must be done by the caller.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResHouseCityAreaTown implements Serializable {
    private List<ResHouseCityAreaTown.ListBean> list;

    public List<ResHouseCityAreaTown.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String city;
        private long cityId;
        private boolean select;
        /**
         * Null until filled from outside. getAreas returns this list itself, so adding areas
         * through it changes the city.
         */
        private List<ResHouseCityAreaTown.ListBean.AreasBean> areas;

        /**
         * Takes the name before the id, and the area and town constructors use the same order.
         */
        public ListBean(String city, long cityId) {
            this.city = city;
            this.cityId = cityId;
        }

        public String getCity() {
            return city;
        }

        public long getCityId() {
            return cityId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<ResHouseCityAreaTown.ListBean.AreasBean> getAreas() {
            return areas;
        }

        public static class AreasBean implements Serializable {
            private long areaId;
            private String area;
            private boolean select;
            /**
             * Like areas, this list stays null until filled and is returned without copying.
             */
            private List<ResHouseCityAreaTown.ListBean.AreasBean.TownsBean> towns;

            public AreasBean(String area, long areaId) {
                this.area = area;
                this.areaId = areaId;
            }

            public long getAreaId() {
                return areaId;
            }

            public String getArea() {
                return area;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public List<ResHouseCityAreaTown.ListBean.AreasBean.TownsBean> getTowns() {
                return towns;
            }

            public static class TownsBean implements Serializable {
                private long townId;
                private String town;
                private boolean select;

                /**
                 * Towns are the leaf level and carry no child list, only a name, an id and a
                 * select flag.
                 */
                public TownsBean(String town, long townId) {
                    this.town = town;
                    this.townId = townId;
                }

                public long getTownId() {
                    return townId;
                }

                public String getTown() {
                    return town;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
