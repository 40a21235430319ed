/*
 * Serializable tree of places nested four levels deep: a wrapper whose data holds provinces, each
 * province a list of areas, and each area a list of towns. Every level carries a name and a code;
 * the province level also has provinceCode, provinceName and the only settable field. Nothing in
 * these classes fills the lists, so each stays null until something else assigns it.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class CityAreaTownBean implements Serializable {
    private CityAreaTownBean.DataBean data;

    public CityAreaTownBean.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<CityAreaTownBean.DataBean.ProvincesBean> provinces;

        public List<CityAreaTownBean.DataBean.ProvincesBean> getProvinces() {
            return provinces;
        }

        public static class ProvincesBean implements Serializable {
            private String name;
            /**
             * Province selection flag, false by default and the single mutable field in the tree.
             */
            private boolean check;
            private List<CityAreaTownBean.DataBean.ProvincesBean.GeoAreaListBean> geoAreaList;
            private String code;
            private String provinceCode;
            private String provinceName;

            public String getName() {
                return name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public List<CityAreaTownBean.DataBean.ProvincesBean.GeoAreaListBean> getGeoAreaList() {
                return geoAreaList;
            }

            public String getCode() {
                return code;
            }

            public String getProvinceCode() {
                return provinceCode;
            }

            public String getProvinceName() {
                return provinceName;
            }

            /**
             * An area inside a province, with its own code and name and the towns beneath it.
             */
            public static class GeoAreaListBean implements Serializable {
                private List<CityAreaTownBean.DataBean.ProvincesBean.GeoAreaListBean.GeoTownsBean> geoTowns;
                private String code;
                private String name;

                public List<CityAreaTownBean.DataBean.ProvincesBean.GeoAreaListBean.GeoTownsBean> getGeoTowns() {
                    return geoTowns;
                }

                public String getCode() {
                    return code;
                }

                public String getName() {
                    return name;
                }

                /**
                 * Leaf of the tree: one town's name and code.
                 */
                public static class GeoTownsBean implements Serializable {
                    private String name;
                    private String code;

                    public String getName() {
                        return name;
                    }

                    public String getCode() {
                        return code;
                    }
                }
            }
        }
    }
}
