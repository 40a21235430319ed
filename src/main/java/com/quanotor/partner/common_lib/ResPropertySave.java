/*
 * Holds the reply to saving a property listing: the listing's id and code, two name strings, and
 * the approval details the save produced. auditFlag reports the approval state. serialNo,
 * procInsId and processType identify the approval process that the save started.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * 房源录入接口返回数据
 */
public class ResPropertySave implements Serializable {
    /**
     * Fixed so serialised copies stay compatible across builds. Changing it breaks loading of
     * earlier serialised data.
     */
    private static final long serialVersionUID = 7240949446755875477L;


    /**
     * houseId : null
     * belongsUserNames : 的个风格
     * houseCode : 12312312
     * knowNames : 是多少
     * auditFlag : 1
     * serialNo : 22222
     * procInsId : 22
     * processType : 0
     * hint : 签字后生成流程编号
     */
    private String houseId;
    /**
     * Names are kept as one string exactly as sent, and nothing in this class splits them.
     */
    private String belongsUserNames;
    private String houseCode;
    private String knowNames;
    /**
     * Boxed, so it is null when the server sends nothing, which differs from all three coded
     * values.
     */
    private Integer auditFlag;//是否审核，1：是，2：否，3：数据异常正在审核中
    private String serialNo;
    private String procInsId;
    private String processType;
    /**
     * This is free text from the server. The class only stores it and never reads it.
     */
    private String hint;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getBelongsUserNames() {
        return belongsUserNames;
    }

    public void setBelongsUserNames(String belongsUserNames) {
        this.belongsUserNames = belongsUserNames;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getKnowNames() {
        return knowNames;
    }

    public void setKnowNames(String knowNames) {
        this.knowNames = knowNames;
    }

    public Integer getAuditFlag() {
        return auditFlag;
    }

    public void setAuditFlag(Integer auditFlag) {
        this.auditFlag = auditFlag;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getProcInsId() {
        return procInsId;
    }

    public void setProcInsId(String procInsId) {
        this.procInsId = procInsId;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
