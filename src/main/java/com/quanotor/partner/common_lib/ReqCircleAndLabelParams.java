/*
 * Request with one city id string that stays null until setCityId is called.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCircleAndLabelParams implements Serializable {
    private String cityId;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
