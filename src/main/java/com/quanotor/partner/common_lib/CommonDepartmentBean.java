/*
 * Serializable department entry built in one of two shapes: a group holding a nested list of
 * CommonDepartmentBean, or a single office with an id and a name. Both shapes take an int type.
 * Fields a constructor does not take stay null, and this class never assigns the name initial or
 * the parent office name.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class CommonDepartmentBean implements Serializable {
    private int type;
    private String officeId;
    private String officeName;
    private String officeNameInitial;
    private String parentOfficeName;
    private List<CommonDepartmentBean> list;

    public CommonDepartmentBean(int type, List<CommonDepartmentBean> list) {
        this.type = type;
        this.list = list;
    }

    public CommonDepartmentBean(int type, String officeId, String officeName) {
        this.type = type;
        this.officeId = officeId;
        this.officeName = officeName;
    }

    public int getType() {
        return type;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getOfficeNameInitial() {
        return officeNameInitial;
    }

    /** The departments of a group row (company, city, area, sub-area or recent picks). */
    public List<CommonDepartmentBean> getList() {
        return list;
    }

    public String getParentOfficeName() {
        return parentOfficeName;
    }
}
