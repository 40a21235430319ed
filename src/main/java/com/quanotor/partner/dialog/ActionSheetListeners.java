package com.quanotor.partner.dialog;

/** Holds the list-dialog row listener under the name ActionSheetListeners.ItemClickListener that some screens use. */
public final class ActionSheetListeners {
    private ActionSheetListeners() {
    }

    public interface ItemClickListener extends com.quanotor.partner.dialog.listener.ItemClickListener {
    }
}
