/*
 * Read-only location tree with four levels. Each CitysBean holds ChildrenBeanX entries, each of
 * those holds ChildrenBeanX.ChildrenBean entries, and those hold OfficesBean entries. The first
 * three levels each carry a long id and a name.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class RecommendReceiverAreaBean implements Serializable {
    private List<RecommendReceiverAreaBean.CitysBean> citys;

    public List<RecommendReceiverAreaBean.CitysBean> getCitys() {
        return citys;
    }

    /**
     * City node. Its children list holds ChildrenBeanX entries, not the sibling ChildrenBean
     * class.
     */
    public static class CitysBean implements Serializable {
        /**
         * Primitive long, so a missing id reads as 0 rather than null. The deeper levels work the
         * same way.
         */
        private long id;
        private String name;
        private List<RecommendReceiverAreaBean.CitysBean.ChildrenBeanX> children;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<RecommendReceiverAreaBean.CitysBean.ChildrenBeanX> getChildren() {
            return children;
        }

        /**
         * Declares no fields. The ChildrenBean nested under ChildrenBeanX is a different class
         * with the same simple name.
         */
        public static class ChildrenBean implements Serializable {
        }

        public static class ChildrenBeanX implements Serializable {
            private long id;
            private String name;
            /**
             * Elements are ChildrenBeanX.ChildrenBean, which carries an offices list. Writing
             * CitysBean.ChildrenBean here would instead give a type with no fields.
             */
            private List<RecommendReceiverAreaBean.CitysBean.ChildrenBeanX.ChildrenBean> children;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<RecommendReceiverAreaBean.CitysBean.ChildrenBeanX.ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean implements Serializable {
                private long id;
                private String name;
                private List<RecommendReceiverAreaBean.CitysBean.ChildrenBeanX.ChildrenBean.OfficesBean> offices;

                public long getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public List<RecommendReceiverAreaBean.CitysBean.ChildrenBeanX.ChildrenBean.OfficesBean> getOffices() {
                    return offices;
                }

                /**
                 * Declares no fields, so an instance carries no data of its own.
                 */
                public static class OfficesBean implements Serializable {
                }
            }
        }
    }
}
