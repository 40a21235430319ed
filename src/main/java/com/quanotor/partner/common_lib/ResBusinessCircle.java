package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResBusinessCircle implements Serializable {
    private String code;
    private boolean select;
    private Integer allDistrict;
    private String areaName;
    private String name;

    public String getCode() {
        return code;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Integer getAllDistrict() {
        return allDistrict;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getName() {
        return name;
    }
}
