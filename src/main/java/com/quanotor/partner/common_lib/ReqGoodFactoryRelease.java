/*
 * Post request with text content and a picture list, optionally tagged with city, area and town
 * ids and names.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqGoodFactoryRelease implements Serializable {
    /**
     * No constructor sets type; it stays 0 unless setType is called.
     */
    private int type;
    private String content;
    private List<String> contentPicture;
    private long cityId;
    private long areaId;
    private long townId;
    private String cityName;
    private String areaName;

    /**
     * Content-only form: the location ids stay 0 and the names stay null.
     */
    public ReqGoodFactoryRelease(String content, List<String> contentPicture) {
        this.content = content;
        // Both constructors store the caller's list reference, not a copy.
        this.contentPicture = contentPicture;
    }

    public ReqGoodFactoryRelease(long cityId, long areaId, long townId, String cityName, String areaName, String content, List<String> contentPicture) {
        this.cityId = cityId;
        this.areaId = areaId;
        this.townId = townId;
        this.cityName = cityName;
        this.areaName = areaName;
        this.content = content;
        this.contentPicture = contentPicture;
    }

    public void setType(int type) {
        this.type = type;
    }
}
