/*
 * Bundles a house id, a remark and an int house type. All three are required by the only
 * constructor, and setters can change them afterwards. Because no no-argument constructor exists,
 * code that needs one cannot create this class. It does not implement Serializable.
 */
package com.quanotor.partner.common_lib;

/**租房状态改变
 *
 */

public class ReqRentStateChange {

    private String houseId; //房源Id
    private String rentRemarks; //状态备注
    private int houseType;     //房源类型

    public ReqRentStateChange(String houseId, String rentRemarks, int houseType) {
        this.houseId = houseId;
        this.rentRemarks = rentRemarks;
        this.houseType = houseType;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getRentRemarks() {
        return rentRemarks;
    }

    public void setRentRemarks(String rentRemarks) {
        this.rentRemarks = rentRemarks;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }
}
