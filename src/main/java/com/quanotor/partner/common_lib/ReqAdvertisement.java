/*
 * Serializable request object carrying only the ad version string, set through the constructor and
 * replaceable with setAdVersion.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * 请求广告实体类
 */


public class ReqAdvertisement implements Serializable{
    private String adVersion;

    public String getAdVersion() {
        return adVersion;
    }

    public void setAdVersion(String adVersion) {
        this.adVersion = adVersion;
    }

    public ReqAdvertisement(String adVersion) {
        this.adVersion = adVersion;
    }
}
