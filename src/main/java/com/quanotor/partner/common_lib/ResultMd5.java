/*
 * A serializable, fully mutable list of url entries, each pairing an address with an md5 string.
 * Unlike most result types here, every field has a setter, so callers can build or change the list
 * themselves.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResultMd5 implements Serializable {
    private List<ResultMd5.UrlListBean> urlList;

    public List<ResultMd5.UrlListBean> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<ResultMd5.UrlListBean> urlList) {
        this.urlList = urlList;
    }

    public static class UrlListBean implements Serializable {
        private String md5;
        private String url;

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
