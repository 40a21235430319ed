/*
 * Holds an openId and thirdType pair, both fixed by the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqLoginData implements Serializable {
    private String openId;
    private String thirdType;

    public ReqLoginData(String openId, String thirdType) {
        this.openId = openId;
        this.thirdType = thirdType;
    }
}
