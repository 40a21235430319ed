/*
 * Wraps a page of entries two levels deep. The outer object holds a nullable Integer named left
 * and a page. The page holds the entry list and a page number, and each entry holds a code and a
 * file name.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResMyDocumentaryList implements Serializable {
    private Integer left;
    private ResMyDocumentaryList.PageBean page;

    public Integer getLeft() {
        return left;
    }

    /**
     * Returns the field as stored, so callers check it for null before reading its list.
     */
    public ResMyDocumentaryList.PageBean getPage() {
        return page;
    }

    public static class PageBean implements Serializable {
        private List<ResMyDocumentaryList.PageBean.ListBean> list;
        private int pageNum;

        public List<ResMyDocumentaryList.PageBean.ListBean> getList() {
            return list;
        }

        public int getPageNum() {
            return pageNum;
        }

        public static class ListBean implements Serializable {
            private String code;
            private String legalFileName;

            public String getCode() {
                return code;
            }

            public String getLegalFileName() {
                return legalFileName;
            }
        }
    }
}
