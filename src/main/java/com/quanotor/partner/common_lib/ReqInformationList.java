/*
 * Paged search request with a keyword, a model id, a user id and an isDraught flag, all write-only
 * through setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqInformationList implements Serializable {
    /**
     * The int fields read as 0 until set, so a page size of 0 and an unset one look the same to a
     * reader.
     */
    private int currentPage;
    private int isDraught;
    private int pageRows;
    private String keyword;
    private int modelId;
    private String userId;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setIsDraught(int isDraught) {
        this.isDraught = isDraught;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
