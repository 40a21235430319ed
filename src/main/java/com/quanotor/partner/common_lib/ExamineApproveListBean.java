/*
 * Serializable row for an approval list: creation time, branch, serial number, process instance
 * id, type, title and approval value, plus status fields turned into display text. Status can be
 * shown two ways: a supplied auditStatusStr with a colour, or a label derived from the numeric
 * auditStatus.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;

public class ExamineApproveListBean implements Serializable{

    /**
     * Stored as a long with no conversion here; formatting is left to callers.
     */
    private long createDate;
    private String branchName;
    private String serialNo;
    private String procInsId;
    private String type;

    private int auditStatus;

    private String statusColor;
    private String auditStatusStr;
    private String processTitle;

    private int approval;

    public String getAuditStatusStr() {
        // Null or empty becomes "", so the result can be displayed without a null check.
        return TextUtils.isEmpty(auditStatusStr)?"" :auditStatusStr;
    }

    public void setAuditStatusStr(String auditStatusStr) {
        this.auditStatusStr = auditStatusStr;
    }

    /**
     * The colour is stored without a leading hash and gets one prepended, so "FF6600" is returned
     * as "#FF6600".
     */
    public String getStatusColor() {
        return "#"+statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    /**
     * Returns the Chinese label for running (0), suspended (1), finished (2) or not approved (3);
     * any other value, such as 7, yields an empty string.
     */
    public String getAuditStatusText(){
        switch (auditStatus){
            case 0:
                return "运行中";
            case 1:
                return "挂起";
            case 2:
                return "已完结";
            case 3:
                return "审核不通过";
            default:
                return "";
        }
    }

    public String getProcessTitle() {
        return processTitle;
    }

    public void setProcessTitle(String processTitle) {
        this.processTitle = processTitle;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getApproval() {
        return approval;
    }

    public void setApproval(int approval) {
        this.approval = approval;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }
}
