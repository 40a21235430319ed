/*
 * Request that pairs a house id with an error description. Both are set by the constructor and can
 * be replaced through setters, and neither is checked for null or empty.
 */
package com.quanotor.partner.common_lib;

public class ReqFactoryError {

    private String houseId;
    private String errorInfo;

    public ReqFactoryError(String houseId, String errorInfo) {
        this.houseId = houseId;
        this.errorInfo = errorInfo;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
