package com.quanotor.partnerui.filterbar;

/** One tab of a {@link CommonFilterBar}: its title, the key the page knows it by, and whether it is open. */
public class FilterItem {
    private final String title;
    private final int key;
    private boolean selected;

    public FilterItem(String title, int key) {
        this.title = title;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public int getKey() {
        return key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
