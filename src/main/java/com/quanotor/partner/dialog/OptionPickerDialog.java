/*
 * Wraps an AlertDialog single-choice list that is built anew on each show from the options and the
 * checked index kept at construction. A tap closes the dialog, then reports the tapped index to
 * the picker listener and then to the select listener, each only if set. dismiss acts on the
 * dialog from the latest show and does nothing before the first one.
 */
package com.quanotor.partner.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/** Single-choice list dialog (e.g. refresh every N hours): the current option is checked; a tap reports and closes. */
public class OptionPickerDialog {

    public interface OptionPickerListener {
        void onSelected(int position);
    }

    public interface OptionSelectListener {
        void onOptionSelected(int position);
    }

    private final Context context;
    /**
     * Index of the option to pre-check; show turns out-of-range values into no check.
     */
    private final int checked;
    private final List<String> options;
    private OptionPickerListener pickerListener;
    private OptionSelectListener selectListener;
    /**
     * Set by show and replaced on each call, so dismiss reaches only the newest dialog.
     */
    private AlertDialog dialog;

    public OptionPickerDialog(Context context, int checked, List<String> options) {
        this.context = context;
        this.checked = checked;
        this.options = options;
    }

    public void setListener(OptionPickerListener listener) {
        this.pickerListener = listener;
    }

    public void setOnOptionSelectListener(OptionSelectListener listener) {
        this.selectListener = listener;
    }

    public void show() {
        // Null options give an empty list instead of an exception.
        CharSequence[] items = options == null ? new CharSequence[0] : options.toArray(new CharSequence[0]);
        // Out of range means no row is checked. E.g. checked 3 with three options gives -1, which
        // AlertDialog treats as none.
        int current = checked >= 0 && checked < items.length ? checked : -1;
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Dismissed first; both listeners then receive the same index, picker
                        // listener before select listener.
                        d.dismiss();
                        if (pickerListener != null) {
                            pickerListener.onSelected(which);
                        }
                        if (selectListener != null) {
                            selectListener.onOptionSelected(which);
                        }
                    }
                })
                .create();
        // An outside tap closes it without calling either listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
