/*
 * Holds the delegation terms of one property listing: how it is delegated, where its keys are
 * kept, the fee and lease terms, the delegated users and one attached file. Codes are stored as
 * nullable Integer values, while amounts, years and percentages are strings, so nothing is checked
 * or parsed here. getDelegationUserList never returns null. Every other getter hands back the
 * stored value as it is.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 房源管理-委托信息表(BaseDelegationInfo)实体类
 */
public class HouseDelegationInfo implements Serializable {
    /**
     * Fixed stream version for Java serialization. Changing it makes instances serialized under
     * the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5593702788926902984L;
    //编码
    private Long id;
    //委托情况1无2私盘3独家代理4共同代理
    private Integer delegation;
    //钥匙存放0门店1房源地2管家3业主
    private Integer depositType;
    //钥匙存放其他
    private String depositTypeOther;
    //钥匙状态0无1有2无
    private Integer deliveryStatus;
    //有效期 时间戳
    private Long deliveryDate;
    //手续费0实价1成交价2面议3其他
    private Integer commission;
    //手续费其他描述
    private String commissionOther;
    //手续费情况
    private String commissionInfo;
    //支付方式
    private Integer payType;
    //最短租期（年）
    private String minYears;
    //最长租期（年）
    private String maxYears;
    //递增 每（年）
    private String incrYear;
    //递增 增（%）
    private String incrDegree;
    //电费
    private String elecFee;
    //水费
    private String waterFee;
    //管理费
    private String manageFee;
    //保安费
    private String securityFee;
    //电梯费
    private String elevatorFee;
    //卫生费
    private String healthFee;
    //物业性质 商铺必填，0孵化器、众创空间、创业园1居民楼、综合楼
    private String propertyNature;
    //交易方式
    private Integer tradingType;
    /**
     * This field may stay null; getDelegationUserList shields readers from that.
     */
    private List<DelegationUser> delegationUserList;
    /**
     * Holds a single attachment and stays null until setBaseFileAttachment is called.
     */
    private BaseFileAttachment baseFileAttachment;
    /**
     * 法律文书编号
     */
    private String legalFileCode;

    /**
     * 是否显示编辑委托信息权限，在委托方式私盘时，如果没有私盘人员列表就一直显示编辑
     */
    private Boolean editDelegationInfoPermission;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDelegation() {
        return delegation;
    }

    public void setDelegation(Integer delegation) {
        this.delegation = delegation;
    }

    public Integer getDepositType() {
        return depositType;
    }

    public void setDepositType(Integer depositType) {
        this.depositType = depositType;
    }

    /**
     * 钥匙存放其他
     */
    public String getDepositTypeOther() {
        return depositTypeOther;
    }

    public void setDepositTypeOther(String depositTypeOther) {
        this.depositTypeOther = depositTypeOther;
    }

    public Integer getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(Integer deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    /**
     * Kept as a raw Long timestamp. No unit or time-zone conversion happens in this class.
     */
    public Long getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Integer getCommission() {
        return commission;
    }

    public void setCommission(Integer commission) {
        this.commission = commission;
    }

    /**
     * 手续费其他描述
     */
    public String getCommissionOther() {
        return commissionOther;
    }

    public void setCommissionOther(String commissionOther) {
        this.commissionOther = commissionOther;
    }

    /**
     * 手续费情况
     */
    public String getCommissionInfo() {
        return commissionInfo;
    }

    public void setCommissionInfo(String commissionInfo) {
        this.commissionInfo = commissionInfo;
    }

    /**
     * Stored as a raw Integer code. This class defines no mapping from the code to a meaning.
     */
    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    /**
     * 最短租期（年）
     */
    public String getMinYears() {
        return minYears;
    }

    public void setMinYears(String minYears) {
        this.minYears = minYears;
    }

    /**
     * 最长租期（年）
     */
    public String getMaxYears() {
        return maxYears;
    }

    public void setMaxYears(String maxYears) {
        this.maxYears = maxYears;
    }

    /**
     * Paired with incrDegree, and both are free strings. For a rise of 5 percent every 2 years
     * they would hold "2" and "5", and neither is parsed here.
     */
    public String getIncrYear() {
        return incrYear;
    }

    public void setIncrYear(String incrYear) {
        this.incrYear = incrYear;
    }

    /**
     * 递增 增（%）
     */
    public String getIncrDegree() {
        return incrDegree;
    }

    public void setIncrDegree(String incrDegree) {
        this.incrDegree = incrDegree;
    }

    /**
     * 电费
     */
    public String getElecFee() {
        return elecFee;
    }

    public void setElecFee(String elecFee) {
        this.elecFee = elecFee;
    }

    /**
     * 水费
     */
    public String getWaterFee() {
        return waterFee;
    }

    public void setWaterFee(String waterFee) {
        this.waterFee = waterFee;
    }

    /**
     * 管理费
     */
    public String getManageFee() {
        return manageFee;
    }

    public void setManageFee(String manageFee) {
        this.manageFee = manageFee;
    }

    /**
     * 保安费
     */
    public String getSecurityFee() {
        return securityFee;
    }

    public void setSecurityFee(String securityFee) {
        this.securityFee = securityFee;
    }

    /**
     * 电梯费
     */
    public String getElevatorFee() {
        return elevatorFee;
    }

    public void setElevatorFee(String elevatorFee) {
        this.elevatorFee = elevatorFee;
    }

    /**
     * 卫生费
     */
    public String getHealthFee() {
        return healthFee;
    }

    public void setHealthFee(String healthFee) {
        this.healthFee = healthFee;
    }

    /**
     * 物业性质 商铺必填，0孵化器、众创空间、创业园1居民楼、综合楼
     */
    public String getPropertyNature() {
        return propertyNature;
    }

    public void setPropertyNature(String propertyNature) {
        this.propertyNature = propertyNature;
    }

    /**
     * 交易方式
     */
    public Integer getTradingType() {
        return tradingType;
    }

    public void setTradingType(Integer tradingType) {
        this.tradingType = tradingType;
    }

    public List<DelegationUser> getDelegationUserList() {
        // When the list is null, a fresh empty ArrayList is returned but not stored, so items
        // added to it are lost; call setDelegationUserList to keep them. A non-null list is
        // returned itself, so changes made to it show up in this object.
        if (delegationUserList == null) {
            return new ArrayList<>();
        }
        return delegationUserList;
    }

    public void setDelegationUserList(List<DelegationUser> delegationUserList) {
        this.delegationUserList = delegationUserList;
    }

    public BaseFileAttachment getBaseFileAttachment() {
        return baseFileAttachment;
    }

    public void setBaseFileAttachment(BaseFileAttachment baseFileAttachment) {
        this.baseFileAttachment = baseFileAttachment;
    }

    /**
     * A static nested type, so it can be created and serialized without an outer
     * HouseDelegationInfo. Its only constructor takes url and fileName and leaves id null until
     * setId is called.
     */
    public static class BaseFileAttachment implements Serializable {
        private Long id;
        private String url;
        private String fileName;

        public BaseFileAttachment(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    public String getLegalFileCode() {
        return legalFileCode;
    }

    public void setLegalFileCode(String legalFileCode) {
        this.legalFileCode = legalFileCode;
    }

    /**
     * Returns a boxed Boolean that can be null. Unboxing it straight into a boolean throws
     * NullPointerException, so readers must handle null first.
     */
    public Boolean getEditDelegationInfoPermission() {
        return editDelegationInfoPermission;
    }

    public void setEditDelegationInfoPermission(Boolean editDelegationInfoPermission) {
        this.editDelegationInfoPermission = editDelegationInfoPermission;
    }
}
