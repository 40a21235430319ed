/*
 * Holds an area catalog with an int version, a list of ProvinceAreas and a separate list of
 * HotCity entries. ProvinceAreas is recursive: its children list holds further ProvinceAreas, so
 * the catalog is a tree of any depth. A node whose children is null or empty ends its branch.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResAreaCatalog implements Serializable {
    private int version;
    private List<ResAreaCatalog.ProvinceAreas> areas;
    private List<ResAreaCatalog.HotCity> hot;

    public int getVersion() {
        return version;
    }

    public List<ResAreaCatalog.ProvinceAreas> getAreas() {
        return areas;
    }

    public List<ResAreaCatalog.HotCity> getHot() {
        return hot;
    }

    /**
     * HotCity holds just a name and a cityId and stands apart from the tree.
     */
    public static class HotCity implements Serializable {
        private String name;
        private String cityId;

        public String getName() {
            return name;
        }

        public String getCityId() {
            return cityId;
        }
    }

    public static class ProvinceAreas implements Serializable {
        private String name;
        private String spell;
        private String code;
        /**
         * Has the same type as its parent, so code walking the tree needs a null check at each
         * level. This class has no setter for it, so it stays null unless it is filled from
         * outside.
         */
        private ArrayList<ResAreaCatalog.ProvinceAreas> children;
        private String spellAll;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSpell() {
            return spell;
        }

        public void setSpell(String spell) {
            this.spell = spell;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public ArrayList<ResAreaCatalog.ProvinceAreas> getChildren() {
            return children;
        }

        public String getSpellAll() {
            return spellAll;
        }
    }
}
