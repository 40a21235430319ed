package com.quanotor.partner.dialog;

import android.content.Context;

/** The message dialog of ConfirmDialog, under the name some screens use. */
public class ConfirmDialog2 extends ConfirmDialog {

    public ConfirmDialog2(Context context) {
        super(context);
    }

    public ConfirmDialog2(Context context, String content, String cancelText, String confirmText) {
        super(context, content, cancelText, confirmText);
    }
}
