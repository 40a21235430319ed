/*
 * Builds a bottom sheet in code: a vertical layout of title, message, option list and cancel row,
 * shown in a Dialog whose window sits on the bottom edge at full width. The option rows come from
 * SheetAdapter, which reads the items list and the current row size and colour when it draws, so
 * the row setters only store a value and ask for a redraw. The other setters write straight to the
 * views or the window, and most of them have several aliases that forward to a single method.
 * Callbacks fire only from the list's row click and the cancel row's click.
 */
package com.quanotor.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.dialog.model.ActionSheetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet at the bottom of the screen: an optional title, one row per option and a "取消" (cancel) row. A tap on an
 * option calls the item listener with its position (the screen closes the sheet itself); the cancel row closes the
 * sheet and calls the cancel callback. The setters return the sheet, so they chain.
 */
public class ActionSheetDialog {
    /**
     * Used to create the views and, in dp(), for the screen density.
     */
    private final Context context;
    /**
     * The only window the sheet has: show, dismiss and every window setter act on it.
     */
    private final Dialog dialog;
    /** The caller's list itself: items it adds after building the sheet are shown too. */
    private final List<? extends ActionSheetItem> items;
    private final TextView titleView;
    private final TextView messageView;
    private final ListView listView;
    private final TextView cancelView;
    private final SheetAdapter adapter = new SheetAdapter();
    /**
     * Colour of rows that are neither highlighted nor checked. SheetAdapter reads it on every
     * getView.
     */
    private int itemTextColor = Color.parseColor("#212121");
    private float itemTextSize = 16f;
    private ItemClickListener itemClickListener;
    /**
     * False by default, so a row tap leaves the sheet open unless the listener closes it or
     * setAutoDismiss(true) was called.
     */
    private boolean autoDismiss;
    /**
     * Run only by a tap on the cancel row. Closing by the back key or by an outside touch never
     * calls it.
     */
    private ActionSheetCallback cancelCallback;
    private OnPopupDismissListener popupDismissListener;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        // Each string becomes one ActionSheetItem, in order. A null array gives a sheet with no
        // option rows.
        this(context, toItems(items), animateView);
    }

    public ActionSheetDialog(Context context, List<? extends ActionSheetItem> items, View animateView) {
        this.context = context;
        // A null list becomes an empty one, so the adapter's size and get calls need no null
        // checks.
        this.items = items != null ? items : new ArrayList<ActionSheetItem>();
        dialog = new Dialog(context);
        // Drops the dialog's own title bar, because the sheet draws its title in titleView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // This grey shows only where the children leave a gap, such as the margin above the cancel
        // row.
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(16), dp(12), dp(16), dp(12));
        titleView.setTextColor(Color.parseColor("#888888"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        titleView.setBackgroundColor(Color.WHITE);
        // Starts hidden and takes no space until setTitle gives it non-empty text.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        // No top padding, so the message sits directly under the title's bottom padding.
        messageView.setPadding(dp(16), 0, dp(16), dp(12));
        messageView.setTextColor(Color.parseColor("#888888"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        messageView.setBackgroundColor(Color.WHITE);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(Color.parseColor("#E0E0E0")));
        // A one-pixel grey line between rows. setShowDivider switches the height between 1 and 0.
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so position is the index in items. The listener
                // runs before any auto dismiss.
                ItemClickListener.perform(itemClickListener, parent, view, position, id);
                if (autoDismiss) {
                    dialog.dismiss();
                }
            }
        });
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(listView, listParams);

        cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setPadding(dp(16), dp(14), dp(16), dp(14));
        cancelView.setTextColor(Color.parseColor("#212121"));
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        cancelView.setBackgroundColor(Color.WHITE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then runs the five cancel hooks, then the three dismiss hooks,
                // each set in the order written.
                dialog.dismiss();
                ActionSheetCallback.perform(cancelCallback);
                // All three hooks run every time. Each is empty by default, so only the ones a
                // screen overrides do anything.
                if (popupDismissListener != null) {
                    popupDismissListener.onDismiss();
                    popupDismissListener.onPopupDismiss();
                    popupDismissListener.onDismissClick();
                }
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap above the cancel row, filled by the root's grey.
        cancelParams.topMargin = dp(8);
        root.addView(cancelView, cancelParams);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets only the root's colours show. Bottom gravity
            // and MATCH_PARENT width pin the sheet to the bottom edge across the full screen
            // width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private static List<ActionSheetItem> toItems(String[] texts) {
        List<ActionSheetItem> list = new ArrayList<>();
        if (texts != null) {
            for (String text : texts) {
                list.add(new ActionSheetItem(text));
            }
        }
        return list;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 13 dp at density 1.5 is 19.5, plus 0.5
     * gives 20.
     */
    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- title ----

    public ActionSheetDialog setTitle(String title) {
        titleView.setText(title);
        // Empty or null text hides the title row, so it takes no space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setTitleText(String title) {
        return setTitle(title);
    }

    public ActionSheetDialog setSheetTitle(String title) {
        return setTitle(title);
    }

    public ActionSheetDialog title(String title) {
        return setTitle(title);
    }

    public ActionSheetDialog setTitleVisible(boolean visible) {
        // Shows the title only if it has text. Called before setTitle, it leaves the row hidden.
        titleView.setVisibility(visible && !TextUtils.isEmpty(titleView.getText()) ? View.VISIBLE : View.GONE);
        return this;
    }

    public ActionSheetDialog setTitleShow(boolean visible) {
        return setTitleVisible(visible);
    }

    public ActionSheetDialog setTitleShown(boolean visible) {
        return setTitleVisible(visible);
    }

    public ActionSheetDialog setShowTitle(boolean visible) {
        return setTitleVisible(visible);
    }

    public ActionSheetDialog showTitle(boolean visible) {
        return setTitleVisible(visible);
    }

    public ActionSheetDialog isTitleShow(boolean visible) {
        return setTitleVisible(visible);
    }

    public ActionSheetDialog titleShown(boolean visible) {
        return setTitleVisible(visible);
    }

    public ActionSheetDialog setTitleSize(float sp) {
        // The size is in sp, so it scales with the user's font setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ActionSheetDialog setTitleTextSize(float sp) {
        return setTitleSize(sp);
    }

    public ActionSheetDialog setSheetTitleSize(float sp) {
        return setTitleSize(sp);
    }

    public ActionSheetDialog titleTextSize(float sp) {
        return setTitleSize(sp);
    }

    public ActionSheetDialog setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public ActionSheetDialog setTitleTextColor(int color) {
        return setTitleColor(color);
    }

    // ---- rows ----

    public ActionSheetDialog setItemTextColor(int color) {
        itemTextColor = color;
        // Rows read itemTextColor in getView, so the redraw is what applies the new colour to rows
        // already on screen.
        adapter.notifyDataSetChanged();
        return this;
    }

    public ActionSheetDialog setAccentTextColor(int color) {
        return setItemTextColor(color);
    }

    public ActionSheetDialog setButtonColor(int color) {
        return setItemTextColor(color);
    }

    public ActionSheetDialog setItemTextSize(float sp) {
        itemTextSize = sp;
        // Redraws the rows for the same reason as the colour setter.
        adapter.notifyDataSetChanged();
        return this;
    }

    public ActionSheetDialog setTextSize(float sp) {
        return setItemTextSize(sp);
    }

    public ActionSheetDialog setLayoutAnimation(LayoutAnimationController controller) {
        // The controller animates the list's rows as the list lays them out.
        listView.setLayoutAnimation(controller);
        return this;
    }

    public ActionSheetDialog layoutAnimation(LayoutAnimationController controller) {
        return setLayoutAnimation(controller);
    }

    public ActionSheetDialog setItemLayoutAnimation(LayoutAnimationController controller) {
        return setLayoutAnimation(controller);
    }

    public ActionSheetDialog setListAnimation(LayoutAnimationController controller) {
        return setLayoutAnimation(controller);
    }

    public ActionSheetDialog setAnimationController(LayoutAnimationController controller) {
        return setLayoutAnimation(controller);
    }

    // ---- cancel row ----

    public ActionSheetDialog setCancelTextColor(int color) {
        cancelView.setTextColor(color);
        return this;
    }

    public ActionSheetDialog setCancelColor(int color) {
        return setCancelTextColor(color);
    }

    public ActionSheetDialog setShowCancel(boolean show) {
        // GONE takes the row and its 8 dp margin out of the layout.
        cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    // ---- closing ----

    public ActionSheetDialog setCancelable(boolean cancelable) {
        // Controls whether the back key closes the dialog. Closing that way does not run the
        // cancel callbacks.
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public ActionSheetDialog setSheetCancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public ActionSheetDialog setCancelableEnabled(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public ActionSheetDialog setCancelableOnBack(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        // Controls whether a touch outside the sheet closes it. Like the back key, this path skips
        // the cancel callbacks.
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setCancelableOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public ActionSheetDialog setCancelOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    // ---- listeners ----

    public ActionSheetDialog setOnItemClickListener(ItemClickListener listener) {
        // Read when a row is tapped, so it can be set or replaced after show().
        itemClickListener = listener;
        return this;
    }

    public ActionSheetDialog setItemClickListener(ItemClickListener listener) {
        return setOnItemClickListener(listener);
    }

    public ActionSheetDialog setOnOperItemClickListener(ItemClickListener listener) {
        return setOnItemClickListener(listener);
    }

    public ActionSheetDialog setOnSheetItemClickListener(ItemClickListener listener) {
        return setOnItemClickListener(listener);
    }

    /** Called when the sheet is closed through its cancel row. */
    public ActionSheetDialog setCancelListener(ActionSheetCallback callback) {
        // Only one callback is kept, and each alias below replaces it.
        cancelCallback = callback;
        return this;
    }

    public ActionSheetDialog setCallback(ActionSheetCallback callback) {
        return setCancelListener(callback);
    }

    public ActionSheetDialog setCancelCallback(ActionSheetCallback callback) {
        return setCancelListener(callback);
    }

    public ActionSheetDialog setOnCancelClickListener(ActionSheetCallback callback) {
        return setCancelListener(callback);
    }

    public ActionSheetDialog setOnCancelListener(ActionSheetCallback callback) {
        return setCancelListener(callback);
    }

    public ActionSheetDialog setOptionCallback(ActionSheetCallback callback) {
        return setCancelListener(callback);
    }

    public ActionSheetDialog setOptionDialogCallback(ActionSheetCallback callback) {
        return setCancelListener(callback);
    }

    public ActionSheetDialog setActionSheetCallback(ActionSheetCallback callback) {
        return setCancelListener(callback);
    }

    public ActionSheetDialog titleText(String title) {
        return setTitle(title);
    }

    public ActionSheetDialog titleVisible(boolean visible) {
        return setTitleVisible(visible);
    }

    public ActionSheetDialog titleBackgroundColor(int color) {
        // Also colours the message row, so the two header rows look like a single block.
        titleView.setBackgroundColor(color);
        messageView.setBackgroundColor(color);
        return this;
    }

    /** A line of explanation under the title. */
    public ActionSheetDialog setMessage(String message) {
        messageView.setText(message);
        // Like setTitle: empty or null text hides the message row.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setShowMessage(boolean show) {
        // Shows the message only if it already has text.
        messageView.setVisibility(show && !TextUtils.isEmpty(messageView.getText()) ? View.VISIBLE : View.GONE);
        return this;
    }

    public ActionSheetDialog setMessageColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public ActionSheetDialog setMessageSize(float sp) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ActionSheetDialog itemTextSize(float sp) {
        return setItemTextSize(sp);
    }

    public ActionSheetDialog textSize(float sp) {
        return setItemTextSize(sp);
    }

    public ActionSheetDialog itemBackgroundColor(int color) {
        listView.setBackgroundColor(color);
        return this;
    }

    public ActionSheetDialog listBackgroundColor(int color) {
        return itemBackgroundColor(color);
    }

    /** The colour of a row while it is pressed. */
    public ActionSheetDialog itemPressColor(int color) {
        // The list draws this flat colour behind the pressed row.
        listView.setSelector(new ColorDrawable(color));
        return this;
    }

    public ActionSheetDialog setShowDivider(boolean show) {
        // A height of 0 removes the divider lines, and 1 brings back the one-pixel line.
        listView.setDividerHeight(show ? 1 : 0);
        return this;
    }

    public ActionSheetDialog setDividerEnabled(boolean show) {
        return setShowDivider(show);
    }

    /** Whether the screen behind the sheet is darkened. */
    public ActionSheetDialog setShadowEnabled(boolean enabled) {
        Window window = dialog.getWindow();
        if (window != null) {
            if (enabled) {
                // FLAG_DIM_BEHIND darkens whatever lies behind the window. Clearing the flag
                // leaves it undimmed.
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        return this;
    }

    /** Whether the sheet slides in and out. */
    public ActionSheetDialog setAnimated(boolean animated) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Uses the platform's input-method slide animation. A value of 0 means no window
            // animation.
            window.setWindowAnimations(animated ? android.R.style.Animation_InputMethod : 0);
        }
        return this;
    }

    public ActionSheetDialog setAnimation(LayoutAnimationController controller) {
        return setLayoutAnimation(controller);
    }

    /** Whether the sheet takes key focus (the back key closes it). */
    public ActionSheetDialog setFocusable(boolean focusable) {
        Window window = dialog.getWindow();
        if (window != null) {
            if (focusable) {
                // While FLAG_NOT_FOCUSABLE is set, the window receives no key input.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        return this;
    }

    /** With autoDismiss set, a tap on a row also closes the sheet. */
    public ActionSheetDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public ActionSheetDialog cancelVisible(boolean show) {
        return setShowCancel(show);
    }

    public ActionSheetDialog setCancelVisible(boolean show) {
        return setShowCancel(show);
    }

    public ActionSheetDialog showCancel(boolean show) {
        return setShowCancel(show);
    }

    /** Called when the sheet is closed through its cancel row. */
    public ActionSheetDialog setOnPopupDismissListener(OnPopupDismissListener listener) {
        popupDismissListener = listener;
        return this;
    }

    /** Hears the sheet being cancelled; a screen overrides onDismiss, onPopupDismiss or onDismissClick. */
    public interface OnPopupDismissListener {
        default void onDismiss() {
        }

        default void onPopupDismiss() {
        }

        default void onDismissClick() {
        }
    }

    // ---- showing ----

    public void show() {
        // Setters work before or after this call, because they change the live views and window.
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * The sheet's cancel callback. A screen overrides the hook it names (onCancel, onCancelClick, onClick,
     * onOptionClick or cancel); all run when the sheet is cancelled, so whichever was overridden runs.
     */
    public interface ActionSheetCallback {
        default void onCancel() {
        }

        default void onCancelClick() {
        }

        default void onClick() {
        }

        default void onOptionClick() {
        }

        default void cancel() {
        }

        /**
         * A null callback means nothing runs. Otherwise all five hooks run in this order, so a
         * class that overrides two of them gets both calls.
         */
        static void perform(ActionSheetCallback callback) {
            if (callback != null) {
                callback.onCancel();
                callback.onCancelClick();
                callback.onClick();
                callback.onOptionClick();
                callback.cancel();
            }
        }
    }

    /**
     * Adds nothing to ActionSheetCallback. An implementation of this interface, or of
     * CancelListener, can be passed to setCancelListener or any of its aliases.
     */
    public interface OptionDialogCallback extends ActionSheetCallback {
    }

    public interface CancelListener extends ActionSheetCallback {
    }

    /**
     * Reads items and the size and colour fields when it draws, so the setters need only call
     * notifyDataSetChanged.
     */
    private class SheetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is its position, the same value the item listener receives.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only TextView rows are recycled. Every property is set again, so a reused row keeps
            // nothing from its previous item.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setPadding(dp(16), dp(14), dp(16), dp(14));
            ActionSheetItem item = items.get(position);
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
            // Highlight wins over checked: a highlighted item is red even if it is checked, a
            // checked item is blue, and all others use itemTextColor.
            row.setTextColor(item.isHighlight() ? Color.parseColor("#E53935")
                    : item.isChecked() ? Color.parseColor("#2F80ED") : itemTextColor);
            return row;
        }
    }
}
