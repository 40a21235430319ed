/*
 * Read-only area node with an id, a name, the offices inside it and its child areas. Children are
 * the flat ChildrenBean type, which holds only an id and a name, so the tree is two levels deep.
 * Offices are officeId and officeName pairs.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class OfficesByAreaInfoBean implements Serializable {
    private String id;
    private String name;
    private List<OfficesByAreaInfoBean.OfficesBean> offices;
    /**
     * Nothing in the class creates either list, so offices and children are null until filled, and
     * callers should check before iterating.
     */
    private List<OfficesByAreaInfoBean.ChildrenBean> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<OfficesByAreaInfoBean.OfficesBean> getOffices() {
        return offices;
    }

    public List<OfficesByAreaInfoBean.ChildrenBean> getChildren() {
        return children;
    }

    /**
     * Unlike the outer class, a child holds no offices and no further children.
     */
    public static class ChildrenBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class OfficesBean implements Serializable {
        private String officeId;
        private String officeName;

        public String getOfficeId() {
            return officeId;
        }

        public String getOfficeName() {
            return officeName;
        }
    }
}
