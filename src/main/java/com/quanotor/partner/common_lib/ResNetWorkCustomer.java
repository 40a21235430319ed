/*
 * Holds one page of customer visit entries with paging numbers. Each entry carries an id, a tag
 * type, a nickname, an icon, a content text and a visit time. The entry type is also used for the
 * visitorList fields of ResLandInfoBean and ResOfficeInfoBean.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResNetWorkCustomer implements Serializable {
    private int pageNum;
    private int currentPage;
    private List<ResNetWorkCustomer.NetWorkCustomer> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ResNetWorkCustomer.NetWorkCustomer> getList() {
        return list;
    }

    public static class NetWorkCustomer implements Serializable {
        private String id;
        /**
         * A primitive int, so an absent tag reads as 0 rather than null.
         */
        private int tagType;
        private String nickName;
        private String icon;
        private String content;
        /**
         * A primitive long, so an absent visit time reads as 0.
         */
        private long visitDate;

        public String getId() {
            return id;
        }

        public int getTagType() {
            return tagType;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIcon() {
            return icon;
        }

        /** What the customer last did (e.g. the listing viewed). */
        public String getContent() {
            return content;
        }

        public long getVisitDate() {
            return visitDate;
        }
    }
}
