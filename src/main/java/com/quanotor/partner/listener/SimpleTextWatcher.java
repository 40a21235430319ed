package com.quanotor.partner.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only reports the text after a change: subclasses override the one hook they need
 * (the screens name it differently); each hook gets the edited text.
 */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onChanged(s);
        onAfterTextChanged(s);
        afterTextChange(s);
        afterChanged(s);
        afterTextUpdated(s);
        onTextChange(s);
        onTextChanged(s);
        onTextEdited(s);
    }

    protected void onChanged(Editable s) {
    }

    protected void onAfterTextChanged(Editable s) {
    }

    protected void afterTextChange(Editable s) {
    }

    protected void afterChanged(Editable s) {
    }

    protected void afterTextUpdated(Editable s) {
    }

    protected void onTextChange(Editable s) {
    }

    protected void onTextChanged(Editable s) {
    }

    protected void onTextEdited(Editable s) {
    }
}
