/*
 * Holds a list of brokers together with a PagerBean page. Each ListBean carries id, realName,
 * shortTel and photoUrl as strings and myFollow as an int.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResBrokerList implements Serializable {
    private List<ResBrokerList.ListBean> list;
    private PagerBean page;

    public List<ResBrokerList.ListBean> getList() {
        return list;
    }

    public PagerBean getPage() {
        return page;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String realName;
        private int myFollow;
        private String shortTel;
        private String photoUrl;

        public String getId() {
            return id;
        }

        public String getRealName() {
            return realName;
        }

        public int getMyFollow() {
            return myFollow;
        }

        /**
         * The only setter in the file, so myFollow is the one value on an entry that code can
         * change after the entry exists.
         */
        public void setMyFollow(int myFollow) {
            this.myFollow = myFollow;
        }

        public String getShortTel() {
            return shortTel;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
