package com.quanotor.partner.dialog;

/** Holds the list-dialog row listener under the name DialogCallbacks.ItemClickListener that some screens use. */
public final class DialogCallbacks {
    private DialogCallbacks() {
    }

    public interface ItemClickListener extends com.quanotor.partner.dialog.listener.ItemClickListener {
    }
}
