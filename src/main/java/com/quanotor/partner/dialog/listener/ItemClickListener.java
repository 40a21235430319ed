package com.quanotor.partner.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hears a tap on a row of a list dialog (action sheet). A screen overrides onItemClick or onOperItemClick; the dialog
 * calls {@link #perform}, which runs both, so whichever was overridden runs.
 */
public interface ItemClickListener {
    default void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    default void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    static void perform(ItemClickListener listener, AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
            listener.onOperItemClick(parent, view, position, id);
        }
    }
}
