package com.quanotor.model;

/**
 * A demand type to pick: its key (0 factory, 1 office, 2 land, 3 house or other, 4 investment),
 * its name, and whether it is the type the demand already has.
 */
public class DemandTypeItem {
    private final int type;
    private final String name;
    private final boolean selected;

    public DemandTypeItem(int type, String name, boolean selected) {
        this.type = type;
        this.name = name;
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
