/*
 * Describes one record with its attachments and a list of process steps. Flat fields hold
 * tradeReportId, title, serialNo, stageText, reason, the amount, tax and actuallyAmount values,
 * the contacts, phone, bank, accountName and account fields, and an auditFlag. Its AttachmentBean
 * and ProcessBean have the same fields as the nested types in ResChargeBack but are separate
 * classes, so an instance of one cannot be passed where the other is expected.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResConsultDetail implements Serializable {
    /**
     * Despite its name, this holds AttachmentBean objects, each carrying its own url.
     */
    private List<ResConsultDetail.AttachmentBean> attachmentUrl;
    private List<ResConsultDetail.ProcessBean> processList;
    private String tradeReportId;
    private String title;
    private String serialNo;
    private String stageText;
    private String reason;
    /**
     * amount, tax and actuallyAmount are all strings, and the class computes nothing between them,
     * so any check or total has to parse the text.
     */
    private String amount;
    private String tax;
    private String actuallyAmount;
    private String contacts;
    private String phone;
    private String bank;
    private String accountName;
    private String account;
    /**
     * A primitive boolean, so it is false when never assigned.
     */
    private boolean auditFlag;

    public List<ResConsultDetail.AttachmentBean> getAttachmentUrl() {
        return attachmentUrl;
    }

    public List<ResConsultDetail.ProcessBean> getProcessList() {
        return processList;
    }

    public String getTradeReportId() {
        return tradeReportId;
    }

    public String getTitle() {
        return title;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getStageText() {
        return stageText;
    }

    public String getReason() {
        return reason;
    }

    public String getAmount() {
        return amount;
    }

    public String getTax() {
        return tax;
    }

    public String getActuallyAmount() {
        return actuallyAmount;
    }

    public String getContacts() {
        return contacts;
    }

    public String getPhone() {
        return phone;
    }

    public String getBank() {
        return bank;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccount() {
        return account;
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
         * modifyDate is a raw long and auditStatus an int code; this class converts neither.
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
