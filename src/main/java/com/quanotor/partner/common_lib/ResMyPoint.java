/*
 * Holds a point total and a deducted amount, both as Strings, and declares a nested entry type
 * with a type, a time and a point count.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResMyPoint implements Serializable {
    private String point;
    private String deductPoint;

    public String getPoint() {
        return point;
    }

    public String getDeductPoint() {
        return deductPoint;
    }

    public static class ListBean implements Serializable {
        private String type;
        /**
         * An int, unlike the long times in the other beans, so it holds values up to 2147483647.
         */
        private int addTime;
        private int pointCount;

        public String getType() {
            return type;
        }

        public int getAddTime() {
            return addTime;
        }

        public int getPointCount() {
            return pointCount;
        }
    }
}
