/*
 * Describes a two-level industry tree. The outer list holds IndustriesBean entries with an id and
 * name, and each entry's subs list holds SubsBean children that carry their own id, name and
 * parentId.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResAllIndustry implements Serializable {
    /**
     * Declared as ArrayList rather than List, so the getter hands back the concrete type.
     */
    private ArrayList<ResAllIndustry.IndustriesBean> industries;

    public ArrayList<ResAllIndustry.IndustriesBean> getIndustries() {
        return industries;
    }

    public static class IndustriesBean implements Serializable {
        private int id;
        private String name;
        private List<ResAllIndustry.IndustriesBean.SubsBean> subs;

        /**
         * Sets only the name. id stays 0 until setId is called, and subs stays null because
         * nothing in this class assigns it.
         */
        public IndustriesBean(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public List<ResAllIndustry.IndustriesBean.SubsBean> getSubs() {
            return subs;
        }

        public static class SubsBean implements Serializable {
            private String name;
            private int id;
            private int parentId;

            public String getName() {
                return name;
            }

            public int getId() {
                return id;
            }

            public int getParentId() {
                return parentId;
            }
        }
    }
}
