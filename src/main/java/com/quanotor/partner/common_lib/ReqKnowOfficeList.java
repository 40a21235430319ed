/*
 * Serializable holder for two boxed codes passed to the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqKnowOfficeList implements Serializable {

    public ReqKnowOfficeList(Integer houseCategory, Integer leaseSale) {
        this.houseCategory = houseCategory;
        this.leaseSale = leaseSale;
    }

    private Integer houseCategory; // 房子分类
    private Integer leaseSale; //房屋租售性质

    public Integer getHouseCategory() {
        return houseCategory;
    }

    /**
     * Takes a primitive int, so after construction this field can never be set back to null;
     * passing it a null Integer would throw NullPointerException on unboxing.
     */
    public void setHouseCategory(int houseCategory) {
        this.houseCategory = houseCategory;
    }

    public Integer getLeaseSale() {
        return leaseSale;
    }

    public void setLeaseSale(int leaseSale) {
        this.leaseSale = leaseSale;
    }
}
