package com.quanotor.partner.dialog.model;

/** An action sheet row, under the name some screens use. */
public class SheetItem extends ActionSheetItem {

    public SheetItem(String title) {
        super(title);
    }

    public SheetItem(String title, int id) {
        super(title, id);
    }

    public SheetItem(String title, int id, boolean highlight) {
        super(title, id, highlight);
    }
}
