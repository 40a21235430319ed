/*
 * Holds one page of selectable users plus a boxed pageNum that reads null when unset. Each user
 * has String user and office ids, a real name, an office name and a selected flag.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResRecommendUserListNew implements Serializable {
    private List<ResRecommendUserListNew.ListBean> list;
    private Integer pageNum;

    public List<ResRecommendUserListNew.ListBean> getList() {
        return list;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        private String userId;
        private String realName;
        private String officeName;
        private String officeId;
        private boolean selected;

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getOfficeName() {
            return officeName;
        }

        public String getOfficeId() {
            return officeId;
        }

        public boolean getSelected() {
            return selected;
        }

        /**
         * selected starts false, and setSelected changes the entry in place, so every holder of
         * the same list sees the new state.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
