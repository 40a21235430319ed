package com.quanotor.partner.dialog.listener;

/** A list dialog's row listener, under the name some screens use. */
public interface OnSheetItemClickListener extends ItemClickListener {
}
