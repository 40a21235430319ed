/*
 * Holds the query for a paged list filtered by legal file type, status and an invalid flag. Either
 * constructor sets the page number and page size. The three filters can be set through the wider
 * constructor or the setters, and otherwise stay null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqMyDocumentary implements Serializable {
    /**
     * Fixes the serialized form's version, so stored or sent instances stay readable while the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 3234138085416808353L;

    //接口接的时候就要传的参数
    private Integer legalFileType;
    private Integer status;
    private Integer invalid;
    private Integer currentPage;
    private Integer pageRows;

    /**
     * Paging-only form: legalFileType, status and invalid stay null, so the query carries no
     * filter on them.
     */
    public ReqMyDocumentary(Integer currentPage, Integer pageRows) {
        this.currentPage = currentPage;
        this.pageRows = pageRows;
    }

    public ReqMyDocumentary(Integer legalFileType, Integer status, Integer invalid, Integer currentPage, Integer pageRows) {
        this.legalFileType = legalFileType;
        this.status = status;
        this.invalid = invalid;
        this.currentPage = currentPage;
        this.pageRows = pageRows;
    }

    public Integer getLegalFileType() {
        return legalFileType;
    }

    public void setLegalFileType(Integer legalFileType) {
        this.legalFileType = legalFileType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getInvalid() {
        return invalid;
    }

    public void setInvalid(Integer invalid) {
        this.invalid = invalid;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getPageRows() {
        return pageRows;
    }

    public void setPageRows(Integer pageRows) {
        this.pageRows = pageRows;
    }
}
