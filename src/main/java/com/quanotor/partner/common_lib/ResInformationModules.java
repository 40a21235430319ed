/*
 * Holds a list of modules, each with a name, a numeric id and an image URL, plus one boolean flag
 * for the whole list.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResInformationModules implements Serializable {
    private List<ResInformationModules.ModuleList> list;
    private boolean enablePublish;

    public List<ResInformationModules.ModuleList> getList() {
        return list;
    }

    /**
     * Reads false when the field was never filled, because it is a primitive boolean.
     */
    public boolean isEnablePublish() {
        return enablePublish;
    }

    public static class ModuleList implements Serializable {
        private String name;
        private int id;
        private String imgUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * id has no setter, so unlike name and imgUrl it can't be changed after the object is
         * filled.
         */
        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
