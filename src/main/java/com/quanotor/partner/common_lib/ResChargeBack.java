/*
 * Describes one record with its attachments, a list of process steps and flat fields: tradeId, id,
 * processName, serialNo, reason, remark, houseTitle, the my-prefixed percent, achievement and
 * paid-in price, and an audit flag. AttachmentBean holds one url, and ProcessBean holds a step's
 * createUser, title, content, modifyDate and an int auditStatus. No code in the file assigns a
 * field. Because the classes are Serializable, instances can be filled by deserialization.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResChargeBack implements Serializable {
    private List<ResChargeBack.AttachmentBean> attachments;
    private List<ResChargeBack.ProcessBean> processList;
    private String tradeId;
    /**
     * A primitive long, so an absent value reads 0, while tradeId is a String and reads null.
     */
    private long id;
    private String processName;
    private String serialNo;
    private String reason;
    private String remark;
    private String houseTitle;
    /**
     * myPercent, myAchievement and myPaidInPrice are all strings, so any arithmetic on them needs
     * parsing first.
     */
    private String myPercent;
    private String myAchievement;
    private String myPaidInPrice;
    /**
     * Read through isAuditFlag, the boolean getter convention, and false when never assigned.
     */
    private boolean auditFlag;

    public List<ResChargeBack.AttachmentBean> getAttachments() {
        return attachments;
    }

    public List<ResChargeBack.ProcessBean> getProcessList() {
        return processList;
    }

    public String getTradeId() {
        return tradeId;
    }

    public long getId() {
        return id;
    }

    public String getProcessName() {
        return processName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public String getMyPercent() {
        return myPercent;
    }

    public String getMyAchievement() {
        return myAchievement;
    }

    public String getMyPaidInPrice() {
        return myPaidInPrice;
    }

    public boolean isAuditFlag() {
        return auditFlag;
    }

    public static class AttachmentBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ProcessBean implements Serializable {
        private String createUser;
        private String content;
        private String title;
        /**
         * A raw long; this class does not convert it into a date.
         */
        private long modifyDate;
        private int auditStatus;

        public String getCreateUser() {
            return createUser;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public long getModifyDate() {
            return modifyDate;
        }

        public int getAuditStatus() {
            return auditStatus;
        }
    }
}
