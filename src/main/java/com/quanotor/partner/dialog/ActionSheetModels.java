package com.quanotor.partner.dialog;

/** Holds the action sheet row type under the name ActionSheetModels.ActionSheetItem. */
public final class ActionSheetModels {
    private ActionSheetModels() {
    }

    public static class ActionSheetItem extends com.quanotor.partner.dialog.model.ActionSheetItem {
        public ActionSheetItem(String title, int id) {
            super(title, id);
        }
    }
}
