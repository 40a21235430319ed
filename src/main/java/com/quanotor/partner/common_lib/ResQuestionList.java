/*
 * Holds one page of question summaries plus pageNum; each summary has an id and a title. The id is
 * a String, so any lookup by it must compare with equals.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResQuestionList implements Serializable {
    private List<ResQuestionList.ListBean> list;
    private int pageNum;

    public List<ResQuestionList.ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        private String title;
        private String id;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
