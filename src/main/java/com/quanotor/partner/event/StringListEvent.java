/*
 * Carries a list of names plus a tag string; the tag starts as "none" but the constructor always
 * overwrites it.
 */
package com.quanotor.partner.event;

import java.util.ArrayList;

public class StringListEvent {
    private ArrayList<String> names = new ArrayList<>();
    private String tag = "none";

    public StringListEvent(ArrayList<String> names, String tag) {
        // Copies the given names into this event's own list, so later changes to the caller's list
        // do not show here; a null argument throws.
        this.names.clear();
        this.names.addAll(names);
        this.tag = tag;
    }

    public ArrayList<String> getNames() {
        return names;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
