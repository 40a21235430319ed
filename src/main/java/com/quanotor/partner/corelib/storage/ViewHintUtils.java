/*
 * Blanks a focused text view's hint and keeps it in a map until the focus leaves, then puts it
 * back. Views that are not TextViews are ignored.
 */
package com.quanotor.partner.corelib.storage;

import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/** Hides a text field's hint while it has focus and brings it back when the focus leaves. */
public class ViewHintUtils {
    /**
     * The keys are weak, so a remembered hint does not keep a discarded view alive.
     */
    private static final Map<TextView, CharSequence> HIDDEN_HINTS = new WeakHashMap<>();

    public static void toggleHint(View view, boolean hasFocus) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        if (hasFocus) {
            CharSequence hint = textView.getHint();
            // An empty hint is not stored, so a repeated focus event cannot overwrite the saved
            // hint with the blank one.
            if (hint != null && hint.length() > 0) {
                HIDDEN_HINTS.put(textView, hint);
                textView.setHint("");
            }
        } else {
            CharSequence hint = HIDDEN_HINTS.remove(textView);
            if (hint != null) {
                textView.setHint(hint);
            }
        }
    }
}
