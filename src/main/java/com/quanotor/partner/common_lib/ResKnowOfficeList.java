/*
 * Holds the caller's own office, with just its name, and a list of other offices, each with an id,
 * a name and a selection flag.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResKnowOfficeList implements Serializable {
    private List<ResKnowOfficeList.OtherOfficeListBean> otherOfficeList;
    private ResKnowOfficeList.SelfOfficeBean selfOffice;

    public List<ResKnowOfficeList.OtherOfficeListBean> getOtherOfficeList() {
        return otherOfficeList;
    }

    public ResKnowOfficeList.SelfOfficeBean getSelfOffice() {
        return selfOffice;
    }

    public static class OtherOfficeListBean implements Serializable {
        private String officeId;
        private boolean select;
        private String officeName;

        public String getOfficeId() {
            return officeId;
        }

        /**
         * select is the only field of an entry that can be changed after filling, and it has no
         * getter here. It starts false because the field is a primitive boolean.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getOfficeName() {
            return officeName;
        }
    }

    public static class SelfOfficeBean implements Serializable {
        private String officeName;

        public String getOfficeName() {
            return officeName;
        }
    }
}
