package com.quanotor.partner.listener;

import android.widget.EditText;

/** A DecimalInputWatcher that also tells a listener each value the field takes. */
public class DecimalTextWatcher extends DecimalInputWatcher {
    private final OnValueChangeListener listener;

    public DecimalTextWatcher(EditText editText, int integerDigits, int decimalDigits, OnValueChangeListener listener) {
        super(editText, integerDigits, decimalDigits);
        this.listener = listener;
    }

    @Override
    protected void onValueChanged(String value) {
        if (listener != null) {
            listener.onValueChange(value);
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(String value);
    }
}
