/*
 * A serializable tree of business circles and special tags: the top level holds a list of
 * BusinessCricleBean and a list of SpecialTagsBean, each BusinessCricleBean holds area entries,
 * and each area holds its circle entries. Only the select flags can be changed, so a picker can
 * mark areas and circles while codes, names and lists stay as received.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultCircleAndLabel implements Serializable {
    /**
     * Declared as ArrayList rather than List, so the getters hand out the concrete type.
     */
    private ArrayList<ResultCircleAndLabel.BusinessCricleBean> businessCricle;
    private ArrayList<ResultCircleAndLabel.SpecialTagsBean> specialTags;

    public ArrayList<ResultCircleAndLabel.BusinessCricleBean> getBusinessCricle() {
        return businessCricle;
    }

    public ArrayList<ResultCircleAndLabel.SpecialTagsBean> getSpecialTags() {
        return specialTags;
    }

    public static class BusinessCricleBean implements Serializable {
        private ArrayList<ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean> geoAreaList;

        public ArrayList<ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean> getGeoAreaList() {
            return geoAreaList;
        }

        public static class GeoAreaListBean implements Serializable {
            private String code;
            private String name;
            private List<ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean.GeoBusinessCircleListBean> geoBusinessCircleList;
            /**
             * An area's selection can be both read and written; it starts false.
             */
            private boolean select;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public List<ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean.GeoBusinessCircleListBean> getGeoBusinessCircleList() {
                return geoBusinessCircleList;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public static class GeoBusinessCircleListBean implements Serializable {
                private String code;
                private String name;
                /**
                 * A circle's select flag has a setter but no getter in this class, so it can be
                 * marked here but not read back through it.
                 */
                private boolean select;

                public String getCode() {
                    return code;
                }

                public String getName() {
                    return name;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }

    public static class SpecialTagsBean implements Serializable {
        /**
         * Each tag pairs a value string with a label string.
         */
        private String value;
        private String label;

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
