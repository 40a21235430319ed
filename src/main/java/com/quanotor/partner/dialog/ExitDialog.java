/*
 * Builds a small dialog entirely in code, with no layout file: a white rounded card holding the
 * given image, a centred grey message and a full-width blue button. The button is the only action.
 * It passes index 0 to the listener set through setOnConfirmListener, or just dismisses the dialog
 * when none is set. The cancelable flag decides whether the back key can close it.
 */
package com.quanotor.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the user the session has ended (e.g. signed in on another device): a picture, the message and one button
 * that calls the confirm listener.
 */
public class ExitDialog extends Dialog {
    /**
     * Null until setOnConfirmListener is called; the button reads it on each click, so a listener
     * set after construction still takes effect.
     */
    private ExitDialogListener.OnConfirmListener confirmListener;

    public ExitDialog(Context context, int imageRes, String message, String buttonText, boolean cancelable) {
        super(context);
        // Must run before setContentView, since Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp in pixels; e.g. density 2.0 gives 32 px, used for the card's side and top padding
        // and the message's vertical padding.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        root.setBackground(background);

        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        root.addView(image);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#555555"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        messageView.setPadding(0, pad, 0, pad);
        root.addView(messageView);

        TextView button = new TextView(context);
        button.setText(buttonText);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#2F80ED"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the button does not dismiss the dialog; closing it is then
                // up to the listener.
                if (confirmListener != null) {
                    confirmListener.onConfirm(0);
                } else {
                    dismiss();
                }
            }
        });
        // Full width and 48dp tall; the root has no bottom padding, so the button sits on the
        // card's bottom edge.
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        setContentView(root);
        setCancelable(cancelable);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the rounded card show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setOnConfirmListener(ExitDialogListener.OnConfirmListener listener) {
        confirmListener = listener;
    }
}
