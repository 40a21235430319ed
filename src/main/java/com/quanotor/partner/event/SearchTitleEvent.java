/*
 * Exposes one search title string through its getter only.
 */
package com.quanotor.partner.event;

public class SearchTitleEvent {
    private String searchTitle;

    public String getSearchTitle() {
        return searchTitle;
    }
}
