package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * Holds the filter for an audit process list: an audit status string, a search word and a page
 * number. It has no page-size field and no constructor, so each value stays null until its setter
 * is called.
 */
public class ReqMyProcess implements Serializable{
    // 审核状态，null或空-为全查询；WaitReview-待审核；Fail-审核失败；Success-审核通过
    private String auditStatus;
    // 搜索关键词，可为：userId、房号、房产证、租售电发布人、客户手机号
    private String searchWord;
    // 当前页
    private Integer currentPage;

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

}
