package com.quanotor.partner.widget.flexbox;

/**
 * One choice of a flexbox MultiRadioLayout: its text, its number (the value sent for it), an optional tag text
 * (e.g. a range "min,max", "#" for an open end) and whether it is selected.
 */
public class RadioItem {
    private final String name;
    private final int index;
    private final String tag;
    private boolean selected;

    public RadioItem(String name, int index) {
        this(name, index, null);
    }

    public RadioItem(String name, int index, String tag) {
        this.name = name;
        this.index = index;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return name;
    }

    public Integer getIndex() {
        return index;
    }

    public int getPosition() {
        return index;
    }

    public Integer getValue() {
        return index;
    }

    public String getTag() {
        return tag;
    }

    /** The unit of the input that goes with this choice (its tag text). */
    public String getUnit() {
        return tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
