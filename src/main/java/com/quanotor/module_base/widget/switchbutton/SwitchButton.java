package com.quanotor.module_base.widget.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The on/off switch of the settings screens: a SwitchCompat (setChecked, isChecked, OnCheckedChangeListener). Its click
 * listener hears the state before the click (the settings screen opens the page that sets or clears what the switch
 * shows); the switch changes after it.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        boolean handled = callOnClick();
        toggle();
        return handled;
    }
}
