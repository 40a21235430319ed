/*
 * Holds a search word and a page number set through setters; an unset page stays 0 and an unset
 * word stays null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSearchExamineApproveBean implements Serializable {
    private String searchWord;
    private int currentPage;

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
