/*
 * Holds a statistics breakdown: an isLeadRole code, a list of label/value entries, and a total, an
 * office total and an office name as strings. Each entry has a label, a value, a count string and
 * a selected flag that callers can change through its setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResPrismDataBean implements Serializable {
    /**
     * isLeadRole is a boxed Integer, so it reads null when unset; compare it with equals or
     * null-check it before unboxing.
     */
    private Integer isLeadRole;
    private List<ResPrismDataBean.StatisticsLabelValueVOListBean> statisticsLableValueVOList;
    /**
     * total and officeTotal are Strings, so any arithmetic needs parsing first, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String total;
    private String officeTotal;
    private String officeName;

    public Integer getIsLeadRole() {
        return isLeadRole;
    }

    public List<ResPrismDataBean.StatisticsLabelValueVOListBean> getStatisticsLableValueVOList() {
        return statisticsLableValueVOList;
    }

    public String getTotal() {
        return total;
    }

    public String getOfficeTotal() {
        return officeTotal;
    }

    public String getOfficeName() {
        return officeName;
    }

    public static class StatisticsLabelValueVOListBean implements Serializable {
        private String value;
        /**
         * selected is the only mutable field of an entry, and it starts false.
         */
        private boolean selected;
        private String label;
        /** How many records the statistic counts in the period. */
        private String num;

        public String getNum() {
            return num;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getLabel() {
            return label;
        }
    }
}
