/*
 * A serializable set of five independent CommonDepartmentBean lists, one each for branch,
 * sub-area, area, city and company. Each list is read through its own getter, and no link between
 * the lists is kept here.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class SelectDepartmentBean implements Serializable {
    private List<CommonDepartmentBean> branch;
    private List<CommonDepartmentBean> subArea;
    private List<CommonDepartmentBean> area;
    private List<CommonDepartmentBean> city;
    private List<CommonDepartmentBean> company;

    public List<CommonDepartmentBean> getBranch() {
        return branch;
    }

    public List<CommonDepartmentBean> getSubArea() {
        return subArea;
    }

    public List<CommonDepartmentBean> getArea() {
        return area;
    }

    public List<CommonDepartmentBean> getCity() {
        return city;
    }

    public List<CommonDepartmentBean> getCompany() {
        return company;
    }
}
