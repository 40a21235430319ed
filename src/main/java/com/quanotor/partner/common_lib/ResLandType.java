/*
 * Holds a two-level option tree: a value and label at the top and a list of child label-value
 * pairs. The children have no list of their own, so the nesting stops at two levels.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResLandType implements Serializable {
    private List<ResLandType.Children> children;
    private String value;
    private String label;

    public List<ResLandType.Children> getChildren() {
        return children;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public static class Children implements Serializable {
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
