/*
 * Builds an update prompt in code: a title with the version, the change notes, and a row of
 * buttons whose makeup depends on status. Status 0 adds a later button, which dismisses and then
 * calls the cancel listener, and keeps back-key cancel on. Any other status leaves only the update
 * button and turns cancel off. The update button never dismisses; it calls both hooks of the
 * update-click listener, then the update listener, each if set. showDialog sizes the window after
 * showing it.
 */
package com.quanotor.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Offers a new app version: "发现新版本 V…", the change notes and an "立即更新" (update) button. For an optional update
 * (status 0) a "以后再说" (later) button closes it and calls the cancel listener; a forced update (any other status)
 * has no such button and cannot be cancelled.
 */
public class UpdateDialog extends Dialog {
    /**
     * Both default hooks of this listener are called on each update click.
     */
    private OnUpdateClickListener updateClickListener;
    private OnUpdateListener updateListener;
    /**
     * Reached only from the later button, which exists only when status is 0.
     */
    private OnCancelListener cancelListener;

    public UpdateDialog(Context context, String updateDesc, String version, int status) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp; e.g. density 2.0 gives 32 px of padding.
        int pad = (int) (16 * density);
        // Only 0 counts as optional; e.g. status 1 or -1 gives a forced update.
        boolean optional = status == 0;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        root.setBackground(background);

        TextView title = new TextView(context);
        title.setText("发现新版本 V" + version);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#212121"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        title.setPadding(pad, pad, pad, 0);
        root.addView(title);

        TextView desc = new TextView(context);
        desc.setText(updateDesc);
        desc.setTextColor(Color.parseColor("#555555"));
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        desc.setPadding(pad, pad, pad, pad);
        root.addView(desc);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (optional) {
            TextView later = button(context, "以后再说", Color.parseColor("#888888"));
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs, so the listener sees the dialog already
                    // closing.
                    dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancel(v);
                    }
                }
            });
            // Width 0 with weight 1 makes the later and update buttons split the row equally;
            // alone, the update button takes the whole row.
            buttons.addView(later, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        }
        TextView update = button(context, "立即更新", Color.parseColor("#2F80ED"));
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both hooks run in turn, so a screen that overrides either one is reached; the
                // dialog stays open after the click.
                if (updateClickListener != null) {
                    updateClickListener.onUpdateClick(v);
                    updateClickListener.onClick(v);
                }
                if (updateListener != null) {
                    updateListener.onUpdate(v);
                }
            }
        });
        buttons.addView(update, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // Only an optional update can be closed with the back key; outside taps never close it.
        setCancelable(optional);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Gives both buttons the same look; the caller adds the click listener and layout params.
     */
    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        return view;
    }

    /**
     * Use this rather than show, since it sets the width after showing: 80% of the screen width,
     * e.g. 1080 px gives 864 px, with the height wrapping the content.
     */
    public void showDialog() {
        show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnUpdateClickListener(OnUpdateClickListener listener) {
        updateClickListener = listener;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        updateListener = listener;
    }

    /** Called when the user puts an optional update off. */
    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    /** Hears the update button; a screen overrides onUpdateClick or onClick. */
    public interface OnUpdateClickListener {
        /**
         * Both hooks are empty by default, so overriding either one alone is enough.
         */
        default void onUpdateClick(View view) {
        }

        default void onClick(View view) {
        }
    }

    public interface OnUpdateListener {
        void onUpdate(View view);
    }

    public interface OnCancelListener {
        void onCancel(View view);
    }
}
