/*
 * A request bean holding one platform code, which stays 0 unless setPlatform changes it.
 */
package com.quanotor.partner.common_lib;

public class ReqappVersion {
    /**
     * description 获取app版本信息接口endPoint
     */
    private int platform = 0;//请求app信息时参数

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
