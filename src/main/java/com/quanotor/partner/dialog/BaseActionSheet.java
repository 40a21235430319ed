package com.quanotor.partner.dialog;

/** Holds the action sheet's row-listener type under the name older screens use (BaseActionSheet.OnSheetItemClickListener). */
public final class BaseActionSheet {
    private BaseActionSheet() {
    }

    public interface OnSheetItemClickListener extends com.quanotor.partner.dialog.listener.OnSheetItemClickListener {
    }
}
