/*
 * Holds a list of named hot-city groups, each with a list of child entries that carry only a name.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResHotCities implements Serializable {
    private List<ResHotCities.HotCitiesBean> hotCities;

    public List<ResHotCities.HotCitiesBean> getHotCities() {
        return hotCities;
    }

    public static class HotCitiesBean implements Serializable {
        private String name;
        private List<ResHotCities.HotCitiesBean.ChildsBean> childs;

        /**
         * Sets only the name and leaves childs null until something else fills it, so code that
         * walks the children must handle null.
         */
        public HotCitiesBean(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<ResHotCities.HotCitiesBean.ChildsBean> getChilds() {
            return childs;
        }

        public static class ChildsBean implements Serializable {
            private String name;

            /**
             * Sets the name only; this level has no children.
             */
            public ChildsBean(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }
        }
    }
}
