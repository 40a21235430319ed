package com.quanotor.partner.dialog;

import android.content.Context;

/** A two-button tip: the message dialog of ConfirmDialog with its listener named TipDialogListener. */
public class TipDialog extends ConfirmDialog {

    public TipDialog(Context context, String content, String cancelText, String confirmText) {
        super(context, content, cancelText, confirmText);
    }

    public TipDialog(Context context, String content, boolean singleButton) {
        super(context, content, singleButton);
    }

    public void showTip() {
        show();
    }

    public interface TipDialogListener extends ConfirmListener {
    }
}
