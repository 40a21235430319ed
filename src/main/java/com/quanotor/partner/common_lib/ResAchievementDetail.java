/*
 * Carries the detail of one trade report's achievement: money and percent figures kept as strings,
 * report and user ids, audit flags, and a list of audit records held in the nested bean. Every
 * string money and percent getter except getRemainProceedsTotal filters what it returns. If the
 * stored text is null, empty or contains a minus sign, the getter returns an empty string;
 * otherwise it returns the stored text unchanged. getConditionText turns the condition code into a
 * display label. Both classes implement Serializable, so any new non-transient field needs a
 * serializable type, or Java serialization of the object fails.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ResAchievementDetail implements Serializable {
    /**
     * Starts at -1, which matches neither case in getConditionText, so an instance whose condition
     * was never set yields an empty label.
     */
    private int condition = -1;//0-本分行;1-合作
    /**
     * A new instance starts with true, unlike the other booleans, which default to false; only
     * setModify changes it.
     */
    private boolean modify = true;
    private String commissionTotal;//佣金总计
    private String proceedsTotal;//报备实收总计
    private String consultTotal;//我的咨询费总计
    /**
     * Unlike the other totals, this value's getter does not filter out text containing a minus
     * sign.
     */
    private String remainProceedsTotal;//待实收总计
    private long userId;
    private boolean mineReport;
    private long tradeReportId;
    private String tradeReportCode;
    private boolean audit;
    private String baseHouseName;
    private String myPercent;
    private String myAchievement;//我的业绩组成
    private String myPaidInPrice;
    private int auditStatus;
    /**
     * Stored as an int code rather than a boolean; nothing in this class interprets its values.
     */
    private int hasDeferredPayment;//是否存在延期付款
    private int hasLegalIntervention;//是否有法务介入
    /**
     * Stays null until setTradeReportAuditList is called; its getter returns the reference as
     * stored, with no empty-list fallback.
     */
    private List<TradeReportAuditListBean> tradeReportAuditList;//审核信息

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public int getCondition() {
        return condition;
    }

    /**
     * The switch covers only 0 and 1; any other code, including the -1 default, leaves the initial
     * empty string. Example: condition 1 returns "合作", condition 2 returns "".
     */
    public String getConditionText() {
        String str = "";
        switch (condition) {
            case 0:
                str = "本分行";
                break;
            case 1:
                str = "合作";
                break;
        }
        return str;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getCommissionTotal() {
        // TextUtils.isEmpty is true for both null and zero length, so an unset total reads as ""
        // and never as null.
        if (TextUtils.isEmpty(commissionTotal)) {
            return "";
        } else if (commissionTotal.contains("-")) {
            return "";
        }
        return commissionTotal;
    }

    public void setCommissionTotal(String commissionTotal) {
        this.commissionTotal = commissionTotal;
    }

    /**
     * Same filter as getCommissionTotal: null, empty, or any text containing '-' comes back as "".
     */
    public String getProceedsTotal() {
        if (TextUtils.isEmpty(proceedsTotal)) {
            return "";
        } else if (proceedsTotal.contains("-")) {
            return "";
        }
        return proceedsTotal;
    }

    public void setProceedsTotal(String proceedsTotal) {
        this.proceedsTotal = proceedsTotal;
    }

    public String getConsultTotal() {
        if (TextUtils.isEmpty(consultTotal)) {
            return "";
        } else if (consultTotal.contains("-")) {
            return "";
        }
        return consultTotal;
    }

    public void setConsultTotal(String consultTotal) {
        this.consultTotal = consultTotal;
    }

    /**
     * Only null or empty maps to ""; a value such as "-50" is returned as is, unlike the sibling
     * totals.
     */
    public String getRemainProceedsTotal() {
        if (TextUtils.isEmpty(remainProceedsTotal)) {
            return "";
        }
        return remainProceedsTotal;
    }

    public void setRemainProceedsTotal(String remainProceedsTotal) {
        this.remainProceedsTotal = remainProceedsTotal;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isMineReport() {
        return mineReport;
    }

    public void setMineReport(boolean mineReport) {
        this.mineReport = mineReport;
    }

    public long getTradeReportId() {
        return tradeReportId;
    }

    public void setTradeReportId(long tradeReportId) {
        this.tradeReportId = tradeReportId;
    }

    public String getTradeReportCode() {
        return tradeReportCode;
    }

    public void setTradeReportCode(String tradeReportCode) {
        this.tradeReportCode = tradeReportCode;
    }

    public boolean isAudit() {
        return audit;
    }

    public void setAudit(boolean audit) {
        this.audit = audit;
    }

    public String getBaseHouseName() {
        return baseHouseName;
    }

    public void setBaseHouseName(String baseHouseName) {
        this.baseHouseName = baseHouseName;
    }

    /**
     * The percent text gets the same filter, so "-5" yields "" while "30" is returned unchanged.
     */
    public String getMyPercent() {
        if (TextUtils.isEmpty(myPercent)) {
            return "";
        } else if (myPercent.contains("-")) {
            return "";
        }
        return myPercent;
    }

    public void setMyPercent(String myPercent) {
        this.myPercent = myPercent;
    }

    /**
     * Same empty and minus-sign filter, applied to the achievement text.
     */
    public String getMyAchievement() {
        if (TextUtils.isEmpty(myAchievement)) {
            return "";
        } else if (myAchievement.contains("-")) {
            return "";
        }
        return myAchievement;
    }

    public void setMyAchievement(String myAchievement) {
        this.myAchievement = myAchievement;
    }

    /**
     * Same empty and minus-sign filter, applied to the paid-in price text.
     */
    public String getMyPaidInPrice() {
        if (TextUtils.isEmpty(myPaidInPrice)) {
            return "";
        } else if (myPaidInPrice.contains("-")) {
            return "";
        }
        return myPaidInPrice;
    }

    public void setMyPaidInPrice(String myPaidInPrice) {
        this.myPaidInPrice = myPaidInPrice;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getHasDeferredPayment() {
        return hasDeferredPayment;
    }

    public void setHasDeferredPayment(int hasDeferredPayment) {
        this.hasDeferredPayment = hasDeferredPayment;
    }

    public int getHasLegalIntervention() {
        return hasLegalIntervention;
    }

    public void setHasLegalIntervention(int hasLegalIntervention) {
        this.hasLegalIntervention = hasLegalIntervention;
    }

    public List<TradeReportAuditListBean> getTradeReportAuditList() {
        return tradeReportAuditList;
    }

    public void setTradeReportAuditList(List<TradeReportAuditListBean> tradeReportAuditList) {
        this.tradeReportAuditList = tradeReportAuditList;
    }

    /**
     * One record in tradeReportAuditList. Timestamps and ids are longs, status and operation codes
     * are ints, and the rest are text fields. Its accessors copy values with no conversion. It
     * must stay Serializable for the outer list to serialize.
     */
    public static class TradeReportAuditListBean implements Serializable {
        /**
         * createDate and modifyDate are raw long values; no conversion to a date happens in this
         * class.
         */
        private long createDate;
        private long modifyDate;
        private long id;
        private long tradeReportId;
        private int auditStatus;
        private String remark;

        private String title;
        private int branchId;
        private int operationType;
        private String content;
        private long userId;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public long getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(long modifyDate) {
            this.modifyDate = modifyDate;
        }

        public long getTradeReportId() {
            return tradeReportId;
        }

        public void setTradeReportId(long tradeReportId) {
            this.tradeReportId = tradeReportId;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getBranchId() {
            return branchId;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public int getOperationType() {
            return operationType;
        }

        public void setOperationType(int operationType) {
            this.operationType = operationType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
