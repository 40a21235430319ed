/*
 * Holds one page of message entries and a page counter. Each entry points at something through a
 * relation type and id. It also carries a type, title, content, creator, creation time, an
 * optional attached document and a list of house beans.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResDynamicMessage implements Serializable {
    /**
     * Boxed here, unlike the int counters of similar page classes, so a missing value reads as
     * null and unboxing it throws.
     */
    private Integer pageNum;
    private List<ResDynamicMessage.ListBean> list;

    public Integer getPageNum() {
        return pageNum;
    }

    public List<ResDynamicMessage.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * relationType and type are primitive ints, so a missing value reads as zero rather than
         * null.
         */
        private int relationType;
        private String relationId;
        private int type;
        private String title;
        private String content;
        private String createUser;
        /**
         * Boxed Long, so an entry without a time yields null; check it before turning it into a
         * date.
         */
        private Long createDate;
        /**
         * The document a follow-up carries: its file type, serial number and image urls (comma
         * separated); the type is null when there is none.
         */
        private Integer fileType;
        private String legalFileCode;
        private String fileUrls;
        /**
         * Returned as stored and not copied; it stays null when nothing has filled it.
         */
        private List<DynamicInfoGeneralBean> houses;

        public int getRelationType() {
            return relationType;
        }

        public String getRelationId() {
            return relationId;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateUser() {
            return createUser;
        }

        public Long getCreateDate() {
            return createDate;
        }

        public Integer getFileType() {
            return fileType;
        }

        public String getLegalFileCode() {
            return legalFileCode;
        }

        public String getFileUrls() {
            return fileUrls;
        }

        public List<DynamicInfoGeneralBean> getHouses() {
            return houses;
        }
    }
}
