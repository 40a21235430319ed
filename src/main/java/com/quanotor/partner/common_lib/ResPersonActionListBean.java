/*
 * Holds one page of per-person action figures plus an int pageNum. Each entry names a user by id
 * and real name and carries an int count, a double performance amount and an int status code; all
 * are primitives that read 0 when unset.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResPersonActionListBean implements Serializable {
    private List<ResPersonActionListBean.ListBean> list;
    private int pageNum;

    public List<ResPersonActionListBean.ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        private String userId;
        private String realName;
        /** The person's records in the period, the amount of the person's deals, and 0 at work, 1 moved, 2 left. */
        private int actionCount;
        /**
         * performance is a double, so amounts carry binary rounding; format it for display rather
         * than comparing it for exact equality.
         */
        private double performance;
        private int status;

        public int getActionCount() {
            return actionCount;
        }

        public double getPerformance() {
            return performance;
        }

        public int getStatus() {
            return status;
        }

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }
    }
}
