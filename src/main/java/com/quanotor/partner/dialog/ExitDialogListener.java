package com.quanotor.partner.dialog;

/** The listener types of ExitDialog. */
public final class ExitDialogListener {
    private ExitDialogListener() {
    }

    /** Hears the dialog's button; the argument is the index of the button (0). */
    public interface OnConfirmListener {
        void onConfirm(int which);
    }
}
