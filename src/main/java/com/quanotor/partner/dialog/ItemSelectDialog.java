package com.quanotor.partner.dialog;

import com.quanotor.partner.dialog.listener.DialogAction;

/** Holds the dialog listener types under the names ItemSelectDialog.ItemClickListener / .DialogButtonListener. */
public final class ItemSelectDialog {
    private ItemSelectDialog() {
    }

    public interface ItemClickListener extends com.quanotor.partner.dialog.listener.ItemClickListener {
    }

    public interface DialogButtonListener extends DialogAction {
    }
}
