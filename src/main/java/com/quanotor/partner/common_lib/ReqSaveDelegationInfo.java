/*
 * Holds the delegation details saved for a house: record id, house id, a delegate-or-not flag,
 * delegate ids and names, the delegation document code and its attachment. Every field starts null
 * and is set only through setters. No value is checked or converted here.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSaveDelegationInfo implements Serializable {
    private String id;
    private String houseId;
    /**
     * Stored as given; values other than 1 or 2 are not rejected here.
     */
    private Integer delegation;// 		是 	integer 		是否委托：1-是，2-否
    /**
     * Several ids travel as one comma-joined string such as "12,34". The class does not split it
     * or match it against delegationUserNames.
     */
    private String delegationUserIds;// 		否 	string 		委托人Id，多个以逗号隔开
    private String delegationUserNames;// 		否 	string 		委托人姓名，多个以逗号隔开
    private String legalFileCode;// 		否 	String 		委托书编号
    /**
     * Reuses the attachment type nested in HouseDelegationInfo, so the attachment here has the
     * same shape as the one in that class.
     */
    private HouseDelegationInfo.BaseFileAttachment baseFileAttachment;// 委托书附件

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public Integer getDelegation() {
        return delegation;
    }

    public void setDelegation(Integer delegation) {
        this.delegation = delegation;
    }

    public String getDelegationUserIds() {
        return delegationUserIds;
    }

    public void setDelegationUserIds(String delegationUserIds) {
        this.delegationUserIds = delegationUserIds;
    }

    public String getDelegationUserNames() {
        return delegationUserNames;
    }

    public void setDelegationUserNames(String delegationUserNames) {
        this.delegationUserNames = delegationUserNames;
    }

    public String getLegalFileCode() {
        return legalFileCode;
    }

    public void setLegalFileCode(String legalFileCode) {
        this.legalFileCode = legalFileCode;
    }

    public HouseDelegationInfo.BaseFileAttachment getBaseFileAttachment() {
        return baseFileAttachment;
    }

    public void setBaseFileAttachment(HouseDelegationInfo.BaseFileAttachment baseFileAttachment) {
        this.baseFileAttachment = baseFileAttachment;
    }
}
