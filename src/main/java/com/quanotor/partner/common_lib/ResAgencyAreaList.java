/*
 * Holds one selectable area entry with a code and name fixed at construction and a selected flag
 * that can be toggled.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResAgencyAreaList implements Serializable {
    private Integer code;
    private String name;
    private boolean selected;

    /**
     * The constructor takes name before code, the reverse of the field order, and code is boxed,
     * so it may be null.
     */
    public ResAgencyAreaList(String name, Integer code, boolean selected) {
        this.name = name;
        this.code = code;
        this.selected = selected;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
