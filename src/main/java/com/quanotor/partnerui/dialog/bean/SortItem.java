package com.quanotor.partnerui.dialog.bean;

import com.quanotor.partner.dialog.model.ActionSheetItem;

/**
 * One choice of a sort (or filter) sheet: its text, the number the request is sent with (a sort flag, a type
 * id...), and whether it is the current choice.
 */
public class SortItem extends ActionSheetItem {
    private final String name;
    private final int value;
    private final boolean selected;

    public SortItem(String name, int value) {
        this(name, value, false);
    }

    public SortItem(String name, int value, boolean selected) {
        super(name, value);
        this.name = name;
        this.value = value;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public Integer getValue() {
        return value;
    }

    public int getSortFlag() {
        return value;
    }

    public int getSortType() {
        return value;
    }

    public int getId() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isChecked() {
        return selected;
    }
}
