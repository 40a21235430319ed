package com.quanotor.partner.event;

public class SearchEstateEvent {
    private String keyword;

    public SearchEstateEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
