package com.quanotor.partnerui.multiradiolayout;

/**
 * One choice of a MultiRadioLayout: its text, its number (the value sent for it) and whether it is selected. A
 * choice may carry an extra text: a range ("min,max", "#" for an open end) or the unit of its input.
 */
public class MultiRadioItem implements MultiRadioData {
    private final String text;
    private final int value;
    private final String extra;
    private boolean selected;
    private String id;
    private int type;

    public MultiRadioItem(String text, int value) {
        this(text, value, null);
    }

    public MultiRadioItem(String text, int value, String extra) {
        this.text = text;
        this.value = value;
        this.extra = extra;
    }

    /** A choice that stands for one of the server's records (a department, a person): its id and kind. */
    public MultiRadioItem(String text, String id) {
        this(text, 0, null);
        this.id = id;
    }

    public MultiRadioItem(String text, String id, int type) {
        this(text, id);
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return text;
    }

    public String getLabel() {
        return text;
    }

    public Integer getValue() {
        return value;
    }

    public int getIndex() {
        return value;
    }

    public int getPosition() {
        return value;
    }

    /** The extra text, e.g. the unit ("㎡") of the input that goes with this choice. */
    public String getUnit() {
        return extra;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
