/*
 * Request body holding a list of consult entries. Each entry is a write-only set of trade report
 * id, type, stage, reason, amount, tax, contact, phone, bank, account name, account and attachment
 * image paths. The outer list starts empty and is filled through getList.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReqAddConsult implements Serializable {
    /**
     * Created eagerly, so getList never returns null. It returns the live list, so adding to that
     * list changes this request directly.
     */
    private List<ReqAddConsult.AddConsultBean> list = new ArrayList<>();

    public List<ReqAddConsult.AddConsultBean> getList() {
        return list;
    }

    /**
     * Entry with setters only. Fields left unset keep their defaults: null for the strings and the
     * attachment list, and 0 for type and stage.
     */
    public static class AddConsultBean implements Serializable {
        private String tradeReportId;
        private int type;
        private int stage;
        private String reason;
        /**
         * Amount and tax are kept as text, so any number formatting or validation is up to the
         * caller.
         */
        private String amount;
        private String tax;
        private String contacts;
        private String phone;
        private String bank;
        private String accountName;
        private String account;
        /**
         * Stored by reference rather than copied, so changes the caller makes to the list after
         * setAttachmentUrl show up here.
         */
        private List<ReqAddConsult.AddConsultBean.AttachBean> attachmentUrl;

        public void setTradeReportId(String tradeReportId) {
            this.tradeReportId = tradeReportId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setTax(String tax) {
            this.tax = tax;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAttachmentUrl(List<ReqAddConsult.AddConsultBean.AttachBean> attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        /**
         * Wraps one image path given at construction and has no accessors.
         */
        public static class AttachBean implements Serializable {
            private String imagePath;

            public AttachBean(String imagePath) {
                this.imagePath = imagePath;
            }
        }
    }
}
