/*
 * Holds one page of follow-up records and an int page counter. Each record names a user and an
 * office, and has a boxed type code, the follow-up text, a creation time, a traced customer and a
 * list of image urls.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResFollowUpRecord implements Serializable {
    private List<ResFollowUpRecord.ListBean> list;
    private int pageNum;

    public List<ResFollowUpRecord.ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        private String userName;
        private String officeName;
        private Integer type;
        private String traceInfo;
        /**
         * Boxed Long, so a missing time is null and must be checked before use.
         */
        private Long createDate;
        private String traceCustomer;
        private List<String> imageUrls;

        public String getUserName() {
            return userName;
        }

        public String getOfficeName() {
            return officeName;
        }

        public Integer getType() {
            return type;
        }

        public String getTraceInfo() {
            return traceInfo;
        }

        public Long getCreateDate() {
            return createDate;
        }

        public String getTraceCustomer() {
            return traceCustomer;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }
    }
}
