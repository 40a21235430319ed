/*
 * Holds a total count and two lists of labelled counts, one for today and one for the previous
 * day. Each entry pairs a number with a text label. The sample has 19 entries in one list and 10
 * in the other, so the two lists need not have the same length.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResRealStatisticsData implements Serializable {


    /**
     * totalCount : 24
     * yesTerdayList : [{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"}]
     * todayList : [{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"},{"number":24,"dates":"上市"}]
     */

    private Integer totalCount;
    /**
     * The field, getYesTerdayList and setYesTerdayList all keep the spelling yesTerday. Renaming
     * one without the others breaks the pairing, and a name-based mapper would look for that exact
     * key.
     */
    private List<RealStatisticsData> yesTerdayList;
    private List<RealStatisticsData> todayList;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public List<RealStatisticsData> getTodayList() {
        return todayList;
    }

    public void setTodayList(List<RealStatisticsData> todayList) {
        this.todayList = todayList;
    }

    public List<RealStatisticsData> getYesTerdayList() {
        return yesTerdayList;
    }

    public void setYesTerdayList(List<RealStatisticsData> yesTerdayList) {
        this.yesTerdayList = yesTerdayList;
    }

    /**
     * This is a non-static inner class, so each entry keeps a reference to the enclosing
     * ResRealStatisticsData, which Java serialisation writes along with it.
     */
    public class RealStatisticsData implements Serializable {
        /**
         * number : 24
         * dates : 上市
         */

        private Integer number;
        /**
         * The sample value here is a text label rather than a date, and it is stored as a plain
         * string.
         */
        private String dates;

        public Integer getNumber() {
            return number;
        }

        public void setNumber(Integer number) {
            this.number = number;
        }

        public String getDates() {
            return dates;
        }

        public void setDates(String dates) {
            this.dates = dates;
        }
    }
}
