/*
 * Holds one page of copied items plus an unread count. Each entry carries a serial number, an id,
 * a type, a process title and a creation time, all read through getters only.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResMyCopy implements Serializable {
    private List<ResMyCopy.ListBean> list;
    private int pageNum;
    /**
     * A primitive int, so it reads as 0 when absent rather than null.
     */
    private int unReadCount;

    public List<ResMyCopy.ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public static class ListBean implements Serializable {
        /**
         * Both serialNo and id are Strings, and the class does not link one to the other.
         */
        private String serialNo;
        private String id;
        private String type;
        private String processTitle;
        private long createDate;

        public String getProcessTitle() {
            return processTitle;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
