/*
 * A serializable list of shared files for download; each entry holds the file's address, name,
 * content type, size and date as received. It also holds the select, download, downloadId and
 * percent fields, which callers can change.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ShareFileDownloadBean implements Serializable {
    private List<ShareFileDownloadBean.ListBean> list;

    public List<ShareFileDownloadBean.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String url;
        private boolean select;
        private boolean download;
        /**
         * downloadId, download and percent start at 0 or false and change only through their
         * setters; nothing here keeps them consistent with each other.
         */
        private long downloadId;
        private long createDate;
        private String fileName;
        /**
         * size is an int, so it cannot hold a value above Integer.MAX_VALUE.
         */
        private int size;
        private String contentType;
        private int percent;

        public String getUrl() {
            return url;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isDownload() {
            return download;
        }

        public void setDownload(boolean download) {
            this.download = download;
        }

        public long getDownloadId() {
            return downloadId;
        }

        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getFileName() {
            return fileName;
        }

        public int getSize() {
            return size;
        }

        public String getContentType() {
            return contentType;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }
    }
}
