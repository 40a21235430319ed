/*
 * Builds a small message dialog in code, with no layout file. The constructor assembles the title,
 * the message, a hairline and an empty button row inside a rounded white panel. The setters only
 * record options or restyle those views. The buttons are made at show time by buildButtons from
 * the recorded texts, colours, sizes and count, so options set before a show take effect at that
 * show. Each tap goes to onButtonClick, which runs the per-button action, then the ConfirmListener
 * hooks, then the right-click listener. Many public methods are other names that forward to one
 * setter.
 */
package com.quanotor.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.dialog.listener.DialogAction;

/**
 * A centred message dialog: an optional title ("提示"), the message and a row of buttons (two by default: a cancel
 * button on the left, "取消", and a confirm button on the right, "确定"). A tap on a button runs the action given for it
 * (setActions and its other names, one action per button from the left) or the two-button listener (left = cancel,
 * right = confirm); a button with nothing to run closes the dialog. The setters return the dialog, so they chain.
 */
public class ConfirmDialog {
    private static final String DEFAULT_TITLE = "提示";

    protected final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout buttonRow;
    /**
     * Kept as a field so cornerRadius and setCornerRadii can reshape the panel after construction;
     * it starts white with a 5 dp radius.
     */
    private final GradientDrawable background = new GradientDrawable();
    /**
     * Labels from the left, read only when show builds the row; with these defaults and a count of
     * 1 the lone button takes the last label, 确定.
     */
    private String[] buttonTexts = {"取消", "确定"};
    /**
     * Colours by position from the left; a lone button takes the last one, and positions past the
     * end reuse the last.
     */
    private int[] buttonTextColors = {Color.parseColor("#333333"), Color.parseColor("#2F80ED")};
    /**
     * A single entry styles every button, because positions past the end of this array reuse its
     * last size.
     */
    private float[] buttonTextSizes = {15f};
    /**
     * -1, or any value below 1, means one button per text, with at least one.
     */
    private int buttonCount = -1;
    /**
     * Applied at each show as a share of the screen's pixel width: 0.8 on a 1080 px wide screen
     * gives 864 px.
     */
    private float widthScale = 0.8f;
    /**
     * Null until set; a shorter array or a null entry leaves those buttons to the other handlers.
     */
    private DialogAction[] actions;
    private ConfirmListener confirmListener;
    private View.OnClickListener rightClickListener;

    public ConfirmDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(5));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setText(DEFAULT_TITLE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#212121"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        titleView.setPadding(dp(16), dp(16), dp(16), 0);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.parseColor("#555555"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        contentView.setPadding(dp(20), dp(16), dp(20), dp(16));
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E0E0E0"));
        // Its height is 1 px rather than dp, so it stays a hairline on any screen density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // Left empty here; buildButtons fills it on each show.
        root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clears the window's own background so only the rounded panel is drawn and its
            // corners are not boxed in.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public ConfirmDialog(Context context, String content) {
        this(context);
        setContent(content);
    }

    public ConfirmDialog(Context context, String content, String cancelText, String confirmText) {
        this(context, content);
        setButtonTexts(cancelText, confirmText);
    }

    /** With singleButton true, only the confirm button ("确定") is shown. */
    public ConfirmDialog(Context context, String content, boolean singleButton) {
        this(context, content);
        if (singleButton) {
            buttonTexts = new String[]{"确定"};
            // Fixing the count at 1 keeps a later setButtonTexts with more labels from adding
            // buttons; that lone button then shows the last label.
            buttonCount = 1;
        }
    }

    protected int dp(float value) {
        // Converts dp to pixels, rounding to the nearest pixel: at density 2.75, 5 dp is 13.75 +
        // 0.5 = 14.25, giving 14.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- message ----

    public ConfirmDialog setContent(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    /**
     * content and setMessage forward here; the gravity, size, title, button, window and action
     * groups below follow the same pattern of forwarding names.
     */
    public ConfirmDialog content(CharSequence content) {
        return setContent(content);
    }

    public ConfirmDialog setMessage(CharSequence content) {
        return setContent(content);
    }

    public ConfirmDialog setContentGravity(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    public ConfirmDialog contentGravity(int gravity) {
        return setContentGravity(gravity);
    }

    public ConfirmDialog setMessageGravity(int gravity) {
        return setContentGravity(gravity);
    }

    public ConfirmDialog setGravity(int gravity) {
        return setContentGravity(gravity);
    }

    public ConfirmDialog setContentTextSize(float sp) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ConfirmDialog contentTextSize(float sp) {
        return setContentTextSize(sp);
    }

    public ConfirmDialog setMessageSize(float sp) {
        return setContentTextSize(sp);
    }

    public ConfirmDialog setMessageTextSize(float sp) {
        return setContentTextSize(sp);
    }

    public ConfirmDialog setTextSize(float sp) {
        return setContentTextSize(sp);
    }

    /** Style 1 centres the message; style 0 keeps it at the start. */
    public ConfirmDialog setStyle(int style) {
        // Any value other than 1, not only 0, gives start alignment, centred vertically.
        contentView.setGravity(style == 1 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        return this;
    }

    public ConfirmDialog style(int style) {
        return setStyle(style);
    }

    // ---- title ----

    public ConfirmDialog title(String title) {
        // The text shows only while the title is visible; setTitleVisible(false) hides the view.
        titleView.setText(title);
        return this;
    }

    public ConfirmDialog titleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public ConfirmDialog setTitleVisible(boolean visible) {
        // GONE drops the title from the layout, its padding included, so the message moves up to
        // the top of the panel.
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConfirmDialog titleVisible(boolean visible) {
        return setTitleVisible(visible);
    }

    public ConfirmDialog isTitleShow(boolean visible) {
        return setTitleVisible(visible);
    }

    public ConfirmDialog showTitle(boolean visible) {
        return setTitleVisible(visible);
    }

    public ConfirmDialog setShowTitle(boolean visible) {
        return setTitleVisible(visible);
    }

    public ConfirmDialog setTitleShow(boolean visible) {
        return setTitleVisible(visible);
    }

    public ConfirmDialog setTitleShown(boolean visible) {
        return setTitleVisible(visible);
    }

    public ConfirmDialog titleShown(boolean visible) {
        return setTitleVisible(visible);
    }

    // ---- buttons ----

    public ConfirmDialog setButtonTexts(String... texts) {
        // Stores the array itself and takes effect at the next show; an empty array still yields
        // one button, labelled 确定.
        buttonTexts = texts;
        return this;
    }

    public ConfirmDialog setButtons(String... texts) {
        return setButtonTexts(texts);
    }

    public ConfirmDialog btnText(String... texts) {
        return setButtonTexts(texts);
    }

    public ConfirmDialog btnTexts(String... texts) {
        return setButtonTexts(texts);
    }

    public ConfirmDialog buttonText(String... texts) {
        return setButtonTexts(texts);
    }

    public ConfirmDialog buttonTexts(String... texts) {
        return setButtonTexts(texts);
    }

    public ConfirmDialog setButtonTextColors(int... colors) {
        // Like the texts, read only at the next show; a colour is matched to a button by its
        // position.
        buttonTextColors = colors;
        return this;
    }

    public ConfirmDialog setButtonColors(int... colors) {
        return setButtonTextColors(colors);
    }

    public ConfirmDialog btnTextColor(int... colors) {
        return setButtonTextColors(colors);
    }

    public ConfirmDialog btnTextColors(int... colors) {
        return setButtonTextColors(colors);
    }

    public ConfirmDialog buttonTextColor(int... colors) {
        return setButtonTextColors(colors);
    }

    public ConfirmDialog buttonTextColors(int... colors) {
        return setButtonTextColors(colors);
    }

    public ConfirmDialog setButtonTextSizes(float... sizes) {
        buttonTextSizes = sizes;
        return this;
    }

    public ConfirmDialog setButtonSizes(float... sizes) {
        return setButtonTextSizes(sizes);
    }

    public ConfirmDialog btnTextSize(float... sizes) {
        return setButtonTextSizes(sizes);
    }

    public ConfirmDialog btnTextSizes(float... sizes) {
        return setButtonTextSizes(sizes);
    }

    public ConfirmDialog buttonTextSize(float... sizes) {
        return setButtonTextSizes(sizes);
    }

    public ConfirmDialog buttonTextSizes(float... sizes) {
        return setButtonTextSizes(sizes);
    }

    /** Shows this many buttons (1 or 2, or as many as there are texts). */
    public ConfirmDialog setButtonCount(int count) {
        // A value above the number of texts labels the extra buttons 确定; a later value below 1
        // returns to one button per text.
        buttonCount = count;
        return this;
    }

    public ConfirmDialog buttonCount(int count) {
        return setButtonCount(count);
    }

    // ---- window ----

    /** The dialog's width as a share of the screen width. */
    public ConfirmDialog setWidthScale(float scale) {
        widthScale = scale;
        return this;
    }

    public ConfirmDialog widthScale(float scale) {
        return setWidthScale(scale);
    }

    public ConfirmDialog setWidthRatio(float scale) {
        return setWidthScale(scale);
    }

    public ConfirmDialog cornerRadius(float radiusDp) {
        background.setCornerRadius(dp(radiusDp));
        return this;
    }

    /** Corner radii in dp, as for GradientDrawable.setCornerRadii (one value rounds all corners alike). */
    public ConfirmDialog setCornerRadii(float... radiiDp) {
        // Eight values are the x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, each converted from dp. Any other non-empty length rounds all corners with
        // the first value only. An empty call changes nothing.
        if (radiiDp.length == 8) {
            float[] px = new float[8];
            for (int i = 0; i < 8; i++) {
                px[i] = dp(radiiDp[i]);
            }
            background.setCornerRadii(px);
        } else if (radiiDp.length > 0) {
            background.setCornerRadius(dp(radiiDp[0]));
        }
        return this;
    }

    /** How dark the screen behind the dialog gets, 0 (not at all) to 1 (black). */
    public ConfirmDialog setDimAmount(float amount) {
        Window window = dialog.getWindow();
        if (window != null) {
            // The flag turns dimming on for the window; the amount then sets its strength. With no
            // window the call does nothing.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(amount);
        }
        return this;
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public ConfirmDialog setDialogCancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public ConfirmDialog setCancelableOnBack(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public ConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ConfirmDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    // ---- actions ----

    /** One action per button, from the left. */
    public ConfirmDialog setActions(DialogAction... actions) {
        // Stores the array itself; the entry for a position runs when the button at that position
        // is tapped, for whatever number of buttons is shown.
        this.actions = actions;
        return this;
    }

    public ConfirmDialog setButtonActions(DialogAction... actions) {
        return setActions(actions);
    }

    public ConfirmDialog setButtonClickListeners(DialogAction... actions) {
        return setActions(actions);
    }

    public ConfirmDialog setButtonListeners(DialogAction... actions) {
        return setActions(actions);
    }

    public ConfirmDialog setOnBtnClick(DialogAction... actions) {
        return setActions(actions);
    }

    public ConfirmDialog setOnBtnClickListener(DialogAction... actions) {
        return setActions(actions);
    }

    public ConfirmDialog setOnBtnClickListeners(DialogAction... actions) {
        return setActions(actions);
    }

    public ConfirmDialog setOnButtonClickListeners(DialogAction... actions) {
        return setActions(actions);
    }

    /** The two-button listener: the left button is cancel, the right one confirm. */
    public ConfirmDialog setConfirmListener(ConfirmListener listener) {
        // Replaces any earlier listener, since only one is kept.
        confirmListener = listener;
        return this;
    }

    public ConfirmDialog setOnConfirmListener(ConfirmListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setListener(ConfirmListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setOnButtonClickListener(ConfirmListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setOnDialogClickListener(ConfirmListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setConfirmDialogListener(ConfirmListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setCallback(ConfirmListener listener) {
        return setConfirmListener(listener);
    }

    /** Runs when the right (confirm) button is tapped. */
    public ConfirmDialog setRightClickListener(View.OnClickListener listener) {
        // Runs after any action and ConfirmListener for the confirm button, in addition to them.
        rightClickListener = listener;
        return this;
    }

    // ---- showing ----

    public void show() {
        // Rebuilding on every show makes the row reflect texts, colours, count and actions changed
        // since the last show.
        buildButtons();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // widthPixels times widthScale, truncated: 1080 × 0.8 gives 864 px, while the height
            // wraps the panel's content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthScale);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showDialog() {
        show();
    }

    public void showPrompt() {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void buildButtons() {
        // Without clearing, a second show would append a second set of buttons to the first.
        buttonRow.removeAllViews();
        // An explicit count wins; otherwise one button per text. Texts {"取消","确定"} give 2, and an
        // empty array gives 1.
        int count = buttonCount > 0 ? buttonCount : Math.max(1, buttonTexts.length);
        for (int i = 0; i < count; i++) {
            // A 1 px divider goes before every button but the first, so two buttons get one
            // divider.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E0E0E0"));
                buttonRow.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            // a single button is the confirm one
            int textIndex = count == 1 && buttonTexts.length > 1 ? buttonTexts.length - 1 : i;
            button.setText(textIndex < buttonTexts.length ? buttonTexts[textIndex] : "确定");
            // A lone button takes the last colour, #2F80ED with the defaults; otherwise the colour
            // at its position, clamped to the last.
            button.setTextColor(pick(buttonTextColors, count == 1 ? buttonTextColors.length - 1 : i, Color.parseColor("#2F80ED")));
            // Unlike the colour, the size always follows the position; with the default {15f}
            // every button is 15 sp.
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, pick(buttonTextSizes, i, 15f));
            // Copied to finals so each click listener keeps the position and side of its own
            // button.
            final int index = i;
            // Only the last button counts as confirm; with three buttons the first two both fire
            // the cancel hooks.
            final boolean confirm = i == count - 1;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(v, index, confirm);
                }
            });
            // Zero width with weight 1 makes every button take an equal share of the row.
            buttonRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void onButtonClick(View v, int index, boolean confirm) {
        // Records whether any handler ran, which decides at the end whether the dialog closes.
        boolean handled = false;
        // Runs the action at this button's position by passing it to DialogAction.perform; a lone
        // button uses the first entry.
        if (actions != null && index < actions.length && actions[index] != null) {
            DialogAction.perform(actions[index]);
            handled = true;
        }
        if (confirmListener != null) {
            // All five hooks of the tapped side run in this order, so a screen that overrides more
            // than one pair hears the same tap more than once.
            if (confirm) {
                confirmListener.onConfirm(v);
                confirmListener.onRightClick(v);
                confirmListener.onSecondButtonClick(v);
                confirmListener.Check(v);
                confirmListener.onConfirmClick(v);
            } else {
                confirmListener.onCancel(v);
                confirmListener.onLeftClick(v);
                confirmListener.onFirstButtonClick(v);
                confirmListener.Cancel(v);
                confirmListener.onCancelClick(v);
            }
            handled = true;
        }
        // Checked separately from the listener, so both can run on one tap.
        if (confirm && rightClickListener != null) {
            rightClickListener.onClick(v);
            handled = true;
        }
        // Once any handler ran, the dialog stays open, and that handler must call dismiss if the
        // dialog should close.
        if (!handled) {
            dialog.dismiss();
        }
    }

    private static int pick(int[] values, int index, int fallback) {
        // A null or empty array yields the fallback. This also covers the index -1 that a lone
        // button computes when no colours are set.
        if (values == null || values.length == 0) {
            return fallback;
        }
        // Clamps into range: index 5 with two colours reads index 1, and a negative index reads
        // index 0.
        return values[Math.max(0, Math.min(index, values.length - 1))];
    }

    private static float pick(float[] values, int index, float fallback) {
        if (values == null || values.length == 0) {
            return fallback;
        }
        // Only the upper end is clamped, because buildButtons passes positions from 0 upward.
        return values[Math.min(index, values.length - 1)];
    }

    /**
     * Hears the two buttons: the left (cancel) and the right (confirm) one. Screens override the pair of hooks they
     * name (onCancel/onConfirm, onLeftClick/onRightClick, onFirstButtonClick/onSecondButtonClick, Cancel/Check,
     * onCancelClick/onConfirmClick); the dialog runs every hook of the tapped side.
     */
    public interface ConfirmListener {
        /**
         * Every hook is an empty default, so an implementor overrides only the pair it uses and
         * the rest do nothing.
         */
        default void onCancel(View view) {
        }

        default void onConfirm(View view) {
        }

        default void onLeftClick(View view) {
        }

        default void onRightClick(View view) {
        }

        default void onFirstButtonClick(View view) {
        }

        default void onSecondButtonClick(View view) {
        }

        default void Cancel(View view) {
        }

        default void Check(View view) {
        }

        default void onCancelClick(View view) {
        }

        default void onConfirmClick(View view) {
        }
    }

    /**
     * This and the three empty sub-interfaces below are other names for ConfirmListener, and any
     * of them can be passed to setConfirmListener or its other names.
     */
    public interface ConfirmDialogListener extends ConfirmListener {
    }

    public interface OnButtonClickListener extends ConfirmListener {
    }

    public interface OnDialogClickListener extends ConfirmListener {
    }

    public interface ConfirmDialogCallback extends ConfirmListener {
    }
}
