/*
 * Holds one page of the user's approval list: the page number and the rows on that page. Each
 * ListBean row carries a process title, a creation time, audit status code and text, serial and
 * instance ids, a type and a status colour. Two getters shape values for display: the status text
 * never comes back null, and the colour gains a leading #.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 我的审批
 */
public class ResMyProcess implements Serializable {

    private int pageNum;
    private List<ListBean> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * processTitle : 审核客源
         * createDate : 1522028488000
         * auditStatus : 1
         * serialNo : 1523971193296
         * procInsId : 678152
         * type : 0
         * statusColor : d2492d
         */

        private String processTitle;
        /**
         * Epoch milliseconds, e.g. 1522028488000. It is a primitive long, so an absent value reads
         * as 0 rather than null.
         */
        private long createDate;
        private String auditStatus;
        private String currentAuditPer;
        private String serialNo;
        private String procInsId;
        private String type;
        private String statusColor;

        /**
         * Returns "" instead of null or an empty value, so the text can be set straight on a view.
         */
        public String getAuditStatusStr() {
            if (TextUtils.isEmpty(auditStatusStr)) return "";
            return auditStatusStr;
        }

        public void setAuditStatusStr(String auditStatusStr) {
            this.auditStatusStr = auditStatusStr;
        }

        /**
         * This is the display text for the audit status, kept apart from the auditStatus code
         * above.
         */
        private String auditStatusStr;

        /**
         * Prefixes the stored hex code with #, e.g. d2492d becomes #d2492d, which Color.parseColor
         * accepts. The field must be stored without its own #, or the result starts with ##.
         */
        public String getStatusColor() {
            return "#" + statusColor;
        }

        public void setStatusColor(String statusColor) {
            this.statusColor = statusColor;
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

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getCurrentAuditPer() {
            return currentAuditPer;
        }

        public void setCurrentAuditPer(String currentAuditPer) {
            this.currentAuditPer = currentAuditPer;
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
    }
}
