/*
 * Wraps a list of value and label pairs. The value is a boxed Integer, so it reads as null when
 * absent, and unboxing it into an int would then throw.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResDictionaryType implements Serializable {
    private List<ResDictionaryType.ListBean> list;

    public List<ResDictionaryType.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private Integer value;
        private String label;

        public Integer getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
