package com.quanotor.partner.dialog.model;

/** An action sheet row, under the name some screens use. */
public class DialogItem extends ActionSheetItem {

    public DialogItem(String title) {
        super(title);
    }

    public DialogItem(String title, int id) {
        super(title, id);
    }

    public DialogItem(String title, int id, boolean highlight) {
        super(title, id, highlight);
    }
}
