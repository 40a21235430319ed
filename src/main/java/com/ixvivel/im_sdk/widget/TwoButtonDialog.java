/*
 * Centered dialog with a message, two labelled buttons and a close button. The constructor only
 * stores the texts; onCreate inflates the layout and applies them, and showDialog shows the window
 * and then widens it relative to the screen. The two buttons report to a DialogListener and do not
 * close the dialog themselves; only the close button dismisses it.
 */
package com.ixvivel.im_sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanotor.partner.common_lib.R;

/**
 * Provide custom dialog windows which has two buttons and a close button.
 *
 */
public class TwoButtonDialog extends Dialog {

    private TextView messageView, leftButton, rightButton;
    private View closeButton;
    private Context context;
    private DialogListener listener;
    private String message, leftLabel, rightLabel;


    /**
     * context must be an Activity, since showDialog casts it to read the screen size.
     */
    public TwoButtonDialog(Context context, String message, String leftBtnMsg, String rightBtnMsg) {
        super(context, R.style.design_dialog);
        this.context = context;
        this.message = message;
        leftLabel = leftBtnMsg;
        rightLabel = rightBtnMsg;
    }

    public void showDialog() {
        // show() comes first because it runs onCreate and creates the window; the width is then
        // applied to that existing window.
        show();
        // width is set to 7/9 of the screen width
        WindowManager wm = ((Activity) context)
                .getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080px wide screen gives 1080 * 7
        // / 9 = 840px.
        params.width = (metrics.widthPixels * 7 / 9);
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_content_general);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        closeButton = findViewById(R.id.iv_close);
        messageView = findViewById(R.id.tv_content);
        leftButton = findViewById(R.id.tv_dialog_all_left);
        rightButton = findViewById(R.id.tv_dialog_all_right);
        // Texts are applied here rather than in the constructor because the views only exist after
        // setContentView.
        messageView.setText(message);
        leftButton.setText(leftLabel);
        rightButton.setText(rightLabel);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener can be called before or after
                // showing; with none set the buttons do nothing.
                if (listener != null) {
                    listener.rightOperation(v);
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftOperation(v);
                }
            }
        });
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        /**
         * when the left button is clicked, this callback will be called.
         * @param view
         */
        void leftOperation(View view);

        /**
         * when the right button is clicked, this callback will be called.
         * @param view
         */
        void rightOperation(View view);
    }
}
