/*
 * Holds one page of gardens: each list entry pairs a gardenId with a gardenName, and pageNum is an
 * int while currentPage is a String.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResCollaborativeIndustryProject implements Serializable {
    /**
     * Unlike pageNum, this is kept as text, so comparing it with an int page number needs parsing
     * first.
     */
    private String currentPage;
    private List<ResCollaborativeIndustryProject.ListBean> list;
    private int pageNum;

    public String getCurrentPage() {
        return currentPage;
    }

    public List<ResCollaborativeIndustryProject.ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        private String gardenId;
        private String gardenName;

        public String getGardenId() {
            return gardenId;
        }

        public String getGardenName() {
            return gardenName;
        }
    }
}
