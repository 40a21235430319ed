/*
 * Tree node whose children list holds nodes of the same type, with parentId pointing back up and a
 * select flag that is the only field callers can change. Leaves have a null or empty children
 * list, and type is a boxed Integer that may be null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResSelectBuildingParams implements Serializable {
    private List<ResSelectBuildingParams> children;
    private String id;
    private boolean select;
    private Integer type;
    private String parentId;
    private String name;

    public List<ResSelectBuildingParams> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Integer getType() {
        return type;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }
}
