package com.quanotor.partner.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanotor.partner.R;

import java.util.List;

/**
 * A vertical group of radio buttons, one per text given to initData. The buttons get consecutive ids, so a checked
 * id minus the first child's id is the option's index.
 */
public class ManyRadioButton extends RadioGroup {

    public ManyRadioButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ManyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the options with texts; checkFirst checks the first one. */
    public void initData(List<String> texts, boolean checkFirst) {
        removeAllViews();
        if (texts == null || texts.isEmpty()) {
            return;
        }
        int firstId = View.generateViewId();
        for (int i = 1; i < texts.size(); i++) {
            View.generateViewId();
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < texts.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(firstId + i);
            button.setText(texts.get(i));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_1));
            button.setPadding(padding, padding, padding, padding);
            addView(button, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (checkFirst) {
            ((RadioButton) getChildAt(0)).setChecked(true);
        }
    }
}
