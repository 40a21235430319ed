/*
 * Shows a centered, untitled dialog built from dialog_resend whose close icon and submit text pass
 * their clicks to a ResendListener. The dialog never dismisses itself, so the listener decides
 * what each tap does.
 */
package com.ixvivel.im_sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanotor.partner.common_lib.R;

public class ResendDialog extends Dialog {
    private Context context;
    private View closeView;
    private TextView submitView;
    /**
     * Read at click time, so the listener may be set before or after the dialog is shown. While it
     * is null, clicks do nothing.
     */
    private ResendListener listener;

    public interface ResendListener {
        void Cancel(View view);
        void Check(View view);
    }

    public ResendDialog(Context context) {
        super(context, R.style.design_dialog);
        this.context = context;
    }

    /**
     * Calls show() first so that onCreate has already run and applied its centered gravity, and
     * the width written afterwards is the last value set on the window attributes. The context
     * must be an Activity or the cast throws ClassCastException.
     */
    public void showFullWidth() {
        show();
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the display width less 238 pixels; for example, a display 1080 px wide
        // gives a dialog 842 px wide.
        lp.width = dm.widthPixels - 238;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_resend);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        
        // initViews must run before bindListeners, because bindListeners dereferences both views.
        initViews();
        bindListeners();
    }

    private void initViews() {
        closeView = findViewById(R.id.iv_close);
        submitView = (TextView) findViewById(R.id.tv_dialog_all_submit);
    }

    private void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.Cancel(view);
                }
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.Check(view);
                }
            }
        });
    }

    public void setResendListener(ResendListener listener) {this.listener = listener;}
}
