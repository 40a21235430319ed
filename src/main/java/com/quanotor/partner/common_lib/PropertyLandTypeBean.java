/*
 * Node of a selectable label and value tree. Each node keeps its own child list and a mutable
 * select flag.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class PropertyLandTypeBean implements Serializable {
    /**
     * Starts false on every new node, and each node's flag changes independently of its children.
     */
    private boolean select;
    private List<PropertyLandTypeBean> childs;
    private String label;
    private String value;

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes show
     * through getChilds. A null list stays null.
     */
    public PropertyLandTypeBean(String label, String value, List<PropertyLandTypeBean> childs) {
        this.label = label;
        this.value = value;
        this.childs = childs;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<PropertyLandTypeBean> getChilds() {
        return childs;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
