/*
 * Carries a list of selected items tagged with an int, both fixed at construction.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.SelectItem;
import java.util.List;

public class SelectItemEvent {
    private int tag;
    private List<SelectItem> items;

    /**
     * The list is kept by reference and is not copied.
     */
    public SelectItemEvent(int tag, List<SelectItem> items) {
        this.tag = tag;
        this.items = items;
    }

    public int getTag() {
        return tag;
    }

    public List<SelectItem> getItems() {
        return items;
    }
}
