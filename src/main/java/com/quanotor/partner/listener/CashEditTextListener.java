package com.quanotor.partner.listener;

import android.widget.EditText;

/** Limits a money or area field's digits (DecimalInputWatcher under the name some screens use). */
public class CashEditTextListener extends DecimalInputWatcher {

    public CashEditTextListener(EditText editText, int integerDigits, int decimalDigits) {
        super(editText, integerDigits, decimalDigits);
    }
}
