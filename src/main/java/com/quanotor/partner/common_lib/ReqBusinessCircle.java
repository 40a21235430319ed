package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqBusinessCircle implements Serializable {
    private String provinceName;
    private String cityName;
    private String areaName;

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
