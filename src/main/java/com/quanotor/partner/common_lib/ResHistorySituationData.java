/*
 * Holds a series of daily points, each a date text with a boxed count, alongside a ring-ratio
 * value, its symbol and a total count, all kept as text.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResHistorySituationData implements Serializable {
    private List<ResHistorySituationData.HistorySituationData> dayList;
    private String ringRatioValue;
    private String ringRatioSymbol;
    private String totalCount;

    public List<ResHistorySituationData.HistorySituationData> getDayList() {
        return dayList;
    }

    public String getRingRatioValue() {
        return ringRatioValue;
    }

    public String getRingRatioSymbol() {
        return ringRatioSymbol;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public static class HistorySituationData implements Serializable {
        private String dates;
        /**
         * Boxed, so a day without a number reads as null; summing the series needs a null check on
         * each entry.
         */
        private Integer number;

        public String getDates() {
            return dates;
        }

        public Integer getNumber() {
            return number;
        }
    }
}
