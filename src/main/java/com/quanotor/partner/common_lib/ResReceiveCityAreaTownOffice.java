/*
 * Holds a three-level office tree: cities contain areas, and areas contain towns, each level
 * carrying its own officeId and a name. Callers walk getCitys, then getAreas, then getTowns to
 * reach a town office. None of these lists is initialized, so each needs a null check along the
 * way.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResReceiveCityAreaTownOffice implements Serializable {
    private List<ResReceiveCityAreaTownOffice.CitysBean> citys;

    public List<ResReceiveCityAreaTownOffice.CitysBean> getCitys() {
        return citys;
    }

    public static class CitysBean implements Serializable {
        /**
         * Each level has its own officeId String. A city, an area and a town office are told apart
         * by the level they sit at, since all three ids share the same type.
         */
        private String officeId;
        private String cityName;
        private List<ResReceiveCityAreaTownOffice.CitysBean.AreasBean> areas;

        public String getOfficeId() {
            return officeId;
        }

        public String getCityName() {
            return cityName;
        }

        public List<ResReceiveCityAreaTownOffice.CitysBean.AreasBean> getAreas() {
            return areas;
        }

        public static class AreasBean implements Serializable {
            private String officeId;
            private String areaName;
            /**
             * towns is the innermost list. TownsBean has no children of its own, so the tree is
             * exactly three levels deep.
             */
            private List<ResReceiveCityAreaTownOffice.CitysBean.AreasBean.TownsBean> towns;

            public String getOfficeId() {
                return officeId;
            }

            public String getAreaName() {
                return areaName;
            }

            public List<ResReceiveCityAreaTownOffice.CitysBean.AreasBean.TownsBean> getTowns() {
                return towns;
            }

            public static class TownsBean implements Serializable {
                private String officeId;
                private String townName;

                public String getOfficeId() {
                    return officeId;
                }

                public String getTownName() {
                    return townName;
                }
            }
        }
    }
}
