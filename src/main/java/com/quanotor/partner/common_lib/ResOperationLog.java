/*
 * Holds one page of operation log entries, each with a user name, content text and a createDate.
 * The fields have no setters, so their values come only from deserialization or reflection.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResOperationLog implements Serializable {
    private List<ResOperationLog.ListBean> list;
    private int pageNum;

    public List<ResOperationLog.ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        private String userName;
        private String content;
        /**
         * createDate is a boxed Long, so an entry without it reads as null rather than 0, and
         * unboxing it then throws NullPointerException.
         */
        private Long createDate;

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public Long getCreateDate() {
            return createDate;
        }
    }
}
