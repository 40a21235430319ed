/*
 * A LinearLayout that implements Checkable by storing a flag and tying its own visibility to it:
 * checked shows the view, unchecked makes it INVISIBLE so it still keeps its layout space.
 */
package com.quanotor.partner.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class ChoiceItemLayout extends LinearLayout implements Checkable {
    public ChoiceItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean checked;

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the visibility is updated together with the flag.
        setChecked(!checked);
    }
}
