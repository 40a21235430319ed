/*
 * Holds one page of information items as plain serializable data. The outer object carries a page
 * number and a list, and each nested item carries a title, text fields, a publish time, counters
 * and an id. Nothing is computed here: every getter returns its field as stored. There are no
 * setters, so the fields can be filled only by code that writes them directly, such as Java
 * deserialization of this Serializable type.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResInformationBean implements Serializable {
    private int pageNum;
    private List<ResInformationBean.InformationItem> list;

    public int getPageNum() {
        return pageNum;
    }

    public List<ResInformationBean.InformationItem> getList() {
        return list;
    }

    public static class InformationItem implements Serializable {
        private String title;
        private String contentAboult;
        private String modelName;
        private String pushUser;
        private long publishDate;
        private int readCount;
        private int draught;
        private int id;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContentAboult() {
            return contentAboult;
        }

        public String getModelName() {
            return modelName;
        }

        public String getPushUser() {
            return pushUser;
        }

        public long getPublishDate() {
            return publishDate;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getDraught() {
            return draught;
        }
    }
}
