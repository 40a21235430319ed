/*
 * Holds one page of notices: the current page and page count, then a list of entries. Each entry
 * has text, a time, an image value, a link, an area name, an id and attached-file info. Every
 * field is read through getters only.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResMessageNotice implements Serializable {
    private int currentPage;
    private int pageNum;
    private List<ResMessageNotice.ListBean> list;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<ResMessageNotice.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String content;
        private String title;
        /**
         * A primitive long, so an absent time reads as 0.
         */
        private long addTime;
        private int image;
        private String url;
        private String areaName;
        private String id;
        private List<ResMessageNotice.ListBean.FileNotifyImgListBean> fileNotifyImgList;
        /**
         * Kept as a String rather than a boolean, so callers compare its text instead of testing
         * it directly.
         */
        private String isExistFile;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public long getAddTime() {
            return addTime;
        }

        public int getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getId() {
            return id;
        }

        public List<ResMessageNotice.ListBean.FileNotifyImgListBean> getFileNotifyImgList() {
            return fileNotifyImgList;
        }

        public String getIsExistFile() {
            return isExistFile;
        }

        /**
         * Declares no fields, so each element of fileNotifyImgList keeps no data of its own. Only
         * the list's presence and size can be read.
         */
        public static class FileNotifyImgListBean implements Serializable {
        }
    }
}
