/*
 * Carries one keyword string, fixed at construction and read through getKeyword.
 */
package com.quanotor.partner.event;

public class SearchKeywordEvent {
    private String keyword;

    public SearchKeywordEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
