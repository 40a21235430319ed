package com.quanotor.partner.dialog.model;

/** One row of an action sheet: its text, a type number the screen gives it, and whether it is shown as a warning. */
public class ActionSheetItem {
    private final String title;
    /** The screen's number for the row (e.g. the follow-up type it stands for). */
    public final int type;
    private final boolean highlight;

    public ActionSheetItem(String title) {
        this(title, 0, false);
    }

    public ActionSheetItem(String title, int type) {
        this(title, type, false);
    }

    public ActionSheetItem(String title, int type, boolean highlight) {
        this.title = title;
        this.type = type;
        this.highlight = highlight;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public boolean isHighlight() {
        return highlight;
    }

    /** Whether the row is the current choice (shown in the app colour). */
    public boolean isChecked() {
        return false;
    }
}
