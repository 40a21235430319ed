/*
 * Request carrying a title with its id, houseType, type and four location codes, all set through
 * setters and none readable back.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqNetStoreCheckTitle implements Serializable {
    private String id;
    private String title;
    /**
     * houseType is boxed and stays null if unset, while type is a primitive int that defaults to
     * 0.
     */
    private Integer houseType;
    /**
     * Location codes are strings here, not the int codes that the listing beans use.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String townCode;
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHouseType(Integer houseType) {
        this.houseType = houseType;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setType(int type) {
        this.type = type;
    }
}
