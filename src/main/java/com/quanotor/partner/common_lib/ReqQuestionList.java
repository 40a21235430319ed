/*
 * Serializable paged question query with optional type id, title and content filters that are set
 * after construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqQuestionList implements Serializable {
    private String typeId;
    /**
     * Boxed, but it is only ever assigned from int values, by the constructor and by
     * setCurrentPage, so getCurrentPage never returns null.
     */
    private Integer currentPage;
    private String title;
    private String content;
    private int pageSize;

    public ReqQuestionList(int currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
