package com.quanotor.partner.dialog;

import android.content.Context;

/** The message dialog of ConfirmDialog, under the name some screens use. */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, String content, String cancelText, String confirmText) {
        super(context, content, cancelText, confirmText);
    }
}
