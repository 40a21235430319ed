/*
 * Shows a dark rounded card with an indeterminate spinner above an optional white message, all
 * built in code. The one-argument constructor supplies the default text. showDialog and
 * showLoading both just call show.
 */
package com.quanotor.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The "please wait" dialog shown while a request runs: a spinner and an optional message ("加载中..." by default). */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        // Delegates with the default text, so both constructors share one build path.
        this(context, "加载中...");
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp on every side; e.g. density 3.0 gives 60 px.
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB with alpha CC, so the card is partly see-through.
        background.setColor(Color.parseColor("#CC333333"));
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        root.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        messageView.setPadding(0, (int) (10 * density), 0, 0);
        messageView.setText(message);
        // A null or empty message sets the view to GONE, so no space is kept under the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        root.addView(messageView);

        setContentView(root);
        // Outside taps do not close it; cancelable is left unchanged, so the back key follows
        // Dialog's default.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Transparent, so the window shows only the rounded card.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void showDialog() {
        show();
    }

    public void showLoading() {
        show();
    }
}
