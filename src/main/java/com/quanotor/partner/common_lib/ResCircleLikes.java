/*
 * Holds one page of circle entries: six paging counters plus a list of ListBean items. The
 * counters are stored exactly as set; nothing here computes one from another or checks that
 * startIndex and endIndex fit the list size. ListBean carries each entry's circle id, replier and
 * replied-to names, logo and replier URL, source id and type, content, add time and int status
 * codes. Its accessors are plain copies, declared as two separate groups of setters and getters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResCircleLikes implements Serializable {

    /**
     * No accessor derives these values; for example, pageNum is not computed from allRows and
     * pageRows, so a caller needing consistent paging must set them together.
     */
    private int allRows;
    private int currentPage;
    private int endIndex;
    private int pageNum;
    private int pageRows;
    private int startIndex;
    /**
     * Stays null until setList is called, and getList returns it as stored, so a caller iterating
     * it must handle null.
     */
    private List<ListBean> list;

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getPageRows() {
        return pageRows;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }

    public int getAllRows() {
        return allRows;
    }

    public void setAllRows(int allRows) {
        this.allRows = allRows;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The outer class is Serializable with a List of these, so this class must stay Serializable
     * too, or serializing a filled page fails.
     */
    public static class ListBean implements Serializable {
        /**
         * circleStatus, delFlag and type are raw int codes; none of the accessors in this bean
         * interprets them.
         */
        private int circleStatus;

        /**
         * addTime is a long here, while both comment beans keep it as a String.
         */
        private long addTime;
        private String byReplyer;
        private String cId;
        private String circleId;
        private String content;
        private int delFlag;
        private String logo;
        private String replyer;
        private String replyerUrl;
        private String sourceId;
        private String sourceType;
        private String spec;
        private int type;
        private String replyerId;// 回复者ID

        public void setCircleStatus(int circleStatus) {
            this.circleStatus = circleStatus;
        }

        public int getCircleStatus() {
            return circleStatus;
        }

        public String getReplyerId() {
            return replyerId;
        }

        public void setReplyerId(String replyerId) {
            this.replyerId = replyerId;
        }

        public void setCircleId(String circleId) {
            this.circleId = circleId;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setReplyer(String replyer) {
            this.replyer = replyer;
        }

        public void setReplyerUrl(String replyerUrl) {
            this.replyerUrl = replyerUrl;
        }

        public void setByReplyer(String byReplyer) {
            this.byReplyer = byReplyer;
        }

        /**
         * The accessors for cId are named setcId and getcId with a lowercase c, unlike getCId and
         * setCId in ResCId.
         */
        public void setcId(String cId) {
            this.cId = cId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }


        public String getCircleId() {
            return circleId;
        }

        public String getSpec() {
            return spec;
        }

        public String getLogo() {
            return logo;
        }

        public String getReplyer() {
            return replyer;
        }

        public String getReplyerUrl() {
            return replyerUrl;
        }

        public String getByReplyer() {
            return byReplyer;
        }

        public String getcId() {
            return cId;
        }

        public String getContent() {
            return content;
        }

        public long getAddTime() {
            return addTime;
        }

        public int getType() {
            return type;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getSourceType() {
            return sourceType;
        }
    }
}
