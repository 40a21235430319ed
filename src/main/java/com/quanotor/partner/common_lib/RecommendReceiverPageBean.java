/*
 * One page of agency entries, with the current page number and the page count. Entries are
 * read-only except for a check flag that has a setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class RecommendReceiverPageBean implements Serializable {
    /**
     * Has no setter or initialiser, so it is null when nothing has filled it.
     */
    private List<RecommendReceiverPageBean.AreaAgencyBean> list;
    private int currentPage;
    private int pageNum;

    public List<RecommendReceiverPageBean.AreaAgencyBean> getList() {
        return list;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class AreaAgencyBean implements Serializable {
        /**
         * Read-only and starts false. check, by contrast, is the only field of an entry that can
         * change.
         */
        private boolean ifRecommend;
        private boolean check;
        private String userId;
        private String realName;

        public boolean isIfRecommend() {
            return ifRecommend;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }
    }
}
