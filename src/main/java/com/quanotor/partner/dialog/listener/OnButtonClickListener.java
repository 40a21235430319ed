package com.quanotor.partner.dialog.listener;

/** A dialog button's action, under the name some screens use. */
public interface OnButtonClickListener extends DialogAction {
}
