/*
 * Read-only list of label/value string pairs; both strings stay null until filled from outside,
 * and nothing in the class pairs or checks them.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResSellingPoint implements Serializable {
    private List<ResSellingPoint.SellingPoint> list;

    public List<ResSellingPoint.SellingPoint> getList() {
        return list;
    }

    public static class SellingPoint implements Serializable {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
