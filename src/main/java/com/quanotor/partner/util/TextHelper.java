package com.quanotor.partner.util;

import android.view.View;
import android.widget.EditText;

/** Small set-ups for the form fields. */
public final class TextHelper {
    private TextHelper() {
    }

    /** While the field has focus its hint is hidden and the cursor goes to the end of any text already there. */
    public static void initEditText(final EditText editText) {
        final CharSequence hint = editText.getHint();
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setHint(null);
                    editText.setSelection(editText.getText().length());
                } else {
                    editText.setHint(hint);
                }
            }
        });
    }
}
