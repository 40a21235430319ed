/*
 * Request holding content text and an optional location: city, area and town ids plus city and
 * area names.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCircleInstancy implements Serializable {
    private String content;
    private long cityId;
    private long areaId;
    private long townId;
    private String cityName;
    private String areaName;

    /**
     * Sets content only, so the three ids stay 0 and both names stay null.
     */
    public ReqCircleInstancy(String content) {
        this.content = content;
    }

    /**
     * Content is the last parameter here, whereas it is the only parameter in the short form.
     */
    public ReqCircleInstancy(long cityId, long areaId, long townId, String cityName, String areaName, String content) {
        this.cityId = cityId;
        this.areaId = areaId;
        this.townId = townId;
        this.cityName = cityName;
        this.areaName = areaName;
        this.content = content;
    }
}
