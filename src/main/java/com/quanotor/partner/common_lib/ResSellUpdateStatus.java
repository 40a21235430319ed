/*
 * Returns the approval details created when a listing's sale status changes: process instance id,
 * process type, serial number and audit flag.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 *
 * 售卖状态将审核信息返回
 */
public class ResSellUpdateStatus implements Serializable {
    /**
     * Fixed so serialised copies stay loadable after the class is recompiled.
     */
    private static final long serialVersionUID = 8248445273458165980L;

    private String procInsId;
    private String processType;
    private String serialNo;
    /**
     * Boxed, so it is null when absent. The same four fields, with the same names and types, also
     * appear in ResPropertySave.
     */
    private Integer auditFlag;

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

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public Integer getAuditFlag() {
        return auditFlag;
    }

    public void setAuditFlag(Integer auditFlag) {
        this.auditFlag = auditFlag;
    }
}
