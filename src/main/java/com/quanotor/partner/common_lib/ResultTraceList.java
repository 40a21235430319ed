/*
 * A serializable page of trace entries with two page counters; each entry holds a text and two
 * long times, all read-only here.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResultTraceList implements Serializable {
    private int currentPage;
    private List<ResultTraceList.ListBean> list;
    private int pageNum;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ResultTraceList.ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        /**
         * traceTime and updateTime are separate primitive longs that default to 0 when absent;
         * neither is derived from the other.
         */
        private long traceTime;
        private String traceInfo;
        private long updateTime;

        public long getTraceTime() {
            return traceTime;
        }

        public String getTraceInfo() {
            return traceInfo;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
