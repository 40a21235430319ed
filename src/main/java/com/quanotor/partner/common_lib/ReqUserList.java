/*
 * Holds a user list query: an operation type choosing all editing agents or only those with valid
 * data permission, and a lease-or-sale type. Both are set by the constructor.
 */
package com.quanotor.partner.common_lib;

public class ReqUserList {
    private Integer operateType;  //1-全部列表（所有采编经纪人，仅门店前端新增操作可用）2-只有有效数据权限的采编经纪人
    private Integer leaseSaleType; //租售性质:1-租 2-售 采购需求传值

    public ReqUserList(Integer operateType, Integer leaseSaleType) {
        this.operateType = operateType;
        this.leaseSaleType = leaseSaleType;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public Integer getLeaseSaleType() {
        return leaseSaleType;
    }

    public void setLeaseSaleType(Integer leaseSaleType) {
        this.leaseSaleType = leaseSaleType;
    }
}
