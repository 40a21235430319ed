package com.quanotor.partnerui.dialog.listener;

import com.quanotor.partner.dialog.listener.DialogAction;

/** A dialog button's action (onClick or onButtonClick), under the name the partnerui screens use. */
public interface ButtonAction extends DialogAction {
}
