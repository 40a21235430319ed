package com.quanotor.partner.dialog;

/** Holds the list-dialog row listener under the name ItemClickHelper.ItemClickListener that some screens use. */
public final class ItemClickHelper {
    private ItemClickHelper() {
    }

    public interface ItemClickListener extends com.quanotor.partner.dialog.listener.ItemClickListener {
    }
}
