/*
 * Holds a house id and a result type, both strings. The constructor sets both, and setters can
 * change them later.
 */
package com.quanotor.partner.common_lib;

/**房源详细信息请求对象
 *
 */

public class ReqSearchDetail {
    private String houseId;     //houseId就是房源id
    /**
     * resultType is a String, so the codes in the comment must be passed as text such as "1", not
     * as ints.
     */
    private String resultType; //resultType这个字段对应 0:热门房源,1:专属房源,2:核电房源

    public ReqSearchDetail(String houseId, String resultType){
        this.houseId = houseId;
        this.resultType = resultType;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }
}
