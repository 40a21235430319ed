/*
 * Serializable description of one design element: a type, a code and label, lists of data and
 * option entries, and an optional property object. The list getters never return null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppDesign implements Serializable {

    private Integer type;
    private String code;
    private String label;
    private List<AppDesignData> appDesignDataList;
    private List<AppDesignOption> appDesignOptionList;
    private AppDesignProperty appDesignProperty;

    /**
     * A null list yields a new empty list that is not stored, so adding to it changes nothing
     * here; call setAppDesignDataList to keep items.
     */
    public List<AppDesignData> getAppDesignDataList() {

        return appDesignDataList == null ? new ArrayList<>() : appDesignDataList;
    }

    public void setAppDesignDataList(List<AppDesignData> appDesignDataList) {
        this.appDesignDataList = appDesignDataList;
    }

    /**
     * Same null handling as getAppDesignDataList: a fresh, unstored list when the field is null.
     */
    public List<AppDesignOption> getAppDesignOptionList() {
        return appDesignOptionList == null?new ArrayList<>():appDesignOptionList;
    }

    public void setAppDesignOptionList(List<AppDesignOption> appDesignOptionList) {
        this.appDesignOptionList = appDesignOptionList;
    }

    /**
     * Unlike the list getters, this returns null when nothing was set.
     */
    public AppDesignProperty getAppDesignProperty() {
        return appDesignProperty;
    }

    public void setAppDesignProperty(AppDesignProperty appDesignProperty) {
        this.appDesignProperty = appDesignProperty;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
