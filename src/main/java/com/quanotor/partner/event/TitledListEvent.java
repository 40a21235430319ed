/*
 * Carries a title, a list of strings and a separate count, all given to the constructor and each
 * replaceable through its own setter.
 */
package com.quanotor.partner.event;

import java.util.List;

public class TitledListEvent {

    private List<String> items;
    private int count;

    private String title;

    public TitledListEvent(String title, List<String> items, int count) {
        this.items = items;
        // The count is stored as given and is not derived from items, so it can differ from
        // items.size().
        this.count = count;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
