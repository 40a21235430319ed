package com.quanotor.partner.dialog;

/** Holds the list-dialog row listener under the name ListDialog.ItemClickListener that some screens use. */
public final class ListDialog {
    private ListDialog() {
    }

    public interface ItemClickListener extends com.quanotor.partner.dialog.listener.ItemClickListener {
    }
}
