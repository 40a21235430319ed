/*
 * Describes a process record: a title, an int auditStatus, a complete flag, the steps in
 * processList and the sections in detail. Each detail section has a model name and a list of
 * ModelInfoBean items, each with a title, content, an int attrType and a content list of
 * ShareFileDownloadBean.ListBean entries. ModelInfoBean alone has setters, so callers can rewrite
 * an item's content and attrType after loading.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResProcessDetail implements Serializable {
    /**
     * complete is a primitive boolean, so a missing value reads false; auditStatus likewise reads
     * 0.
     */
    private boolean complete;
    /**
     * processList and detail are both uninitialized lists, so either may be null and needs a check
     * before iterating.
     */
    private List<ResProcessDetail.ProcessList> processList;
    private List<ResProcessDetail.DetailBean> detail;
    private String title;
    private int auditStatus;

    public boolean isComplete() {
        return complete;
    }

    public List<ResProcessDetail.ProcessList> getProcessList() {
        return processList;
    }

    public List<ResProcessDetail.DetailBean> getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public static class DetailBean implements Serializable {
        private String modelName;
        private List<ResProcessDetail.DetailBean.ModelInfoBean> modelInfo;

        public String getModelName() {
            return modelName;
        }

        public List<ResProcessDetail.DetailBean.ModelInfoBean> getModelInfo() {
            return modelInfo;
        }

        public static class ModelInfoBean implements Serializable {
            /**
             * contentList reuses ShareFileDownloadBean.ListBean, so a change to that type also
             * changes what this list holds.
             */
            private List<ShareFileDownloadBean.ListBean> contentList;
            private String title;
            private String content;
            private int attrType;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getAttrType() {
                return attrType;
            }

            public List<ShareFileDownloadBean.ListBean> getContentList() {
                return contentList;
            }

            /**
             * setContent and setAttrType change the item in place, so every holder of the same
             * detail list sees the new values.
             */
            public void setContent(String content) {
                this.content = content;
            }

            public void setAttrType(int attrType) {
                this.attrType = attrType;
            }
        }
    }

    /**
     * One step of the process: its node, who audits it, the result and when, and the opinion.
     */
    public static class ProcessList implements Serializable {
        private String taskName;
        private String auditPer;
        private String auditStatusStr;
        /**
         * auditDate is a primitive long, so a step without a date reads as 0, not null.
         */
        private long auditDate;
        private String content;

        public String getTaskName() {
            return taskName;
        }

        public String getAuditPer() {
            return auditPer;
        }

        public String getAuditStatusStr() {
            return auditStatusStr;
        }

        public long getAuditDate() {
            return auditDate;
        }

        public String getContent() {
            return content;
        }
    }
}
