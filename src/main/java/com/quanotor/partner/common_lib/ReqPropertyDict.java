/*
 * Holds a dictionary lookup request. The module is fixed to "house" unless its setter changes it,
 * and the only constructor takes the required version number.
 */
package com.quanotor.partner.common_lib;

public class ReqPropertyDict {
    public ReqPropertyDict(Integer moduleVersion) {
        this.moduleVersion = moduleVersion;
    }
    private String module = "house";                      //      String  是  字典查询类型（必填）
    private Integer moduleVersion;             //      Number  是  字典版本号（必填）

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Integer getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(Integer moduleVersion) {
        this.moduleVersion = moduleVersion;
    }
}
