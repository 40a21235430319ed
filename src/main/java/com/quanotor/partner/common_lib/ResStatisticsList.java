/*
 * Page of record rows with a page count; each row is read-only apart from favorite, which has a
 * setter so a row's mark can be changed in place.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResStatisticsList implements Serializable {
    /**
     * pageNum is a primitive and reads 0 when absent.
     */
    private int pageNum;
    private List<ResStatisticsList.ListBean> list;

    public int getPageNum() {
        return pageNum;
    }

    public List<ResStatisticsList.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * favorite is a boxed Integer, so it can be null as well as a number; compare it with
         * equals, or check for null before unboxing.
         */
        private Integer favorite;
        private String id;
        /** The statistic the row counts in, the record's text, who entered it and when (ms). */
        private String typeName;
        private String content;
        private String realName;
        private long addTime;

        public String getTypeName() {
            return typeName;
        }

        public String getContent() {
            return content;
        }

        public String getRealName() {
            return realName;
        }

        public long getAddTime() {
            return addTime;
        }

        public Integer getFavorite() {
            return favorite;
        }

        public void setFavorite(Integer favorite) {
            this.favorite = favorite;
        }

        public String getId() {
            return id;
        }
    }
}
