/*
 * Builds the dialog once in the constructor and wires its two buttons. cancelable and
 * canceledOnTouchOutside pass straight to the dialog. Width, height and gravity are only stored,
 * and showDialog applies them to the window. Every setter returns this, so the calls can be
 * chained before showDialog.
 */
package com.quanotor.customer.function.distributiondetails;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.quanotor.partner.common_lib.R;

/**
 * Asks why an allocated customer is invalid; "确定" hands the typed reason to the listener (which checks it and
 * dismisses the dialog), "取消" closes it.
 */
public class InvalidReasonDialog {
    private final Dialog dialog;
    private final EditText reasonInput;
    private OnConfirmListener listener;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 means no gravity was chosen, and the window then keeps the gravity given by the dialog
     * style.
     */
    private int gravity = -1;

    public InvalidReasonDialog(Context context) {
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_invalid_reason);
        reasonInput = (EditText) dialog.findViewById(R.id.et_reason_invalid_dialog);
        dialog.findViewById(R.id.tv_confirm_invalid_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The reason is trimmed, so input of only spaces arrives as an empty string.
                    // The dialog stays open until the listener dismisses it; with no listener,
                    // confirm does nothing.
                    listener.onConfirm(reasonInput.getText().toString().trim());
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel_invalid_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. The listener is not called, and the typed text
                // stays in the field for the next show.
                dialog.dismiss();
            }
        });
    }

    public InvalidReasonDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public InvalidReasonDialog cancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public InvalidReasonDialog canceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public InvalidReasonDialog width(int width) {
        this.width = width;
        return this;
    }

    public InvalidReasonDialog height(int height) {
        this.height = height;
        return this;
    }

    public InvalidReasonDialog gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void showDialog() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Applied after show so that the window exists, and skipped if there is none. The
            // width and height both default to wrapping the content.
            window.setLayout(width, height);
            if (gravity != -1) {
                window.setGravity(gravity);
            }
        }
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface OnConfirmListener {
        void onConfirm(String reason);
    }
}
