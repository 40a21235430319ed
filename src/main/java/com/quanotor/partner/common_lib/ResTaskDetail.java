/*
 * Wraps a single form design that holds a list of AppDesign entries and a process definition ID;
 * the wrapper, the list and the ID each stay null until filled from outside.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResTaskDetail implements Serializable {
    private ResTaskDetail.FormDesignBean formDesign;

    public ResTaskDetail.FormDesignBean getFormDesign() {
        return formDesign;
    }

    public static class FormDesignBean implements Serializable {
        private List<AppDesign> appDesignList;
        private String procDefId;

        public List<AppDesign> getAppDesignList() {
            return appDesignList;
        }

        public String getProcDefId() {
            return procDefId;
        }
    }
}
