/*
 * Defines a recursive office tree node: each UserBean has an office id and name, a list of child
 * nodes of the same type, an int type and a select flag. The outer class holds no fields; only the
 * nested node carries data.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResPorpertyBranchList implements Serializable {
    public static class UserBean implements Serializable {
        private int type;
        /**
         * children nests the same type, so walking the tree needs recursion or a stack, and a
         * node's children list may be null.
         */
        private List<ResPorpertyBranchList.UserBean> children;
        private String officeId;
        private boolean select;
        private String officeName;

        public void setType(int type) {
            this.type = type;
        }

        public List<ResPorpertyBranchList.UserBean> getChildren() {
            return children;
        }

        public String getOfficeId() {
            return officeId;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getOfficeName() {
            return officeName;
        }
    }
}
